package com.dalvafen.http.business;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.cloud.ApplyStopContractInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfoList;
import com.nordatra.base.http.inter.IHttpObserver;

/**
 * The cloud service paths of the cloud API (services, orders and their contracts), for the signed-in
 * user. Each call returns the request id.
 */
public class EseeCloudApi {

    /** Asks to stop an auto-renew contract, so that its service is no longer renewed. */
    public static String applyStopContract(String contractNum, String contractId, String appId, int payType,
                                           IHttpObserver<ApplyStopContractInfo> observer) {
        return JAHttpManager.getInstance().post("/v1/contract/stop", ApplyStopContractInfo.class, observer,
                "access_token", UserCache.getInstance().getAccessToken(), "contract_num", contractNum,
                "contract_id", contractId, "app_id", appId, "pay_type", payType);
    }

    /** The cloud storage state of each channel of the account's device. */
    public static String getCloudStatus(String accessToken, String eseeId, IHttpObserver<ChannelStatusInfoList> observer) {
        return JAHttpManager.getInstance().post("/v1/cloud/status", ChannelStatusInfoList.class, observer,
                "access_token", accessToken, "eseeid", eseeId);
    }
}
