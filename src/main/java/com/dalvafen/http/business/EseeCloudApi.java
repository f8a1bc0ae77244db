package com.dalvafen.http.business;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.cloud.ApplyStopContractInfo;
import com.dalvafen.http.pojo.cloud.GetUserContractInfo;
import com.nordatra.base.http.inter.IHttpObserver;

/**
 * The cloud service paths of the cloud API (services, orders and their contracts), for the signed-in
 * user. Each call returns the request id.
 */
public class EseeCloudApi {

    /** The user's auto-renew contracts that are in force. */
    public static String getAllUserContract(IHttpObserver<GetUserContractInfo> observer) {
        return JAHttpManager.getInstance().post("/v1/contract/list", GetUserContractInfo.class, observer,
                "access_token", UserCache.getInstance().getAccessToken());
    }

    /** Asks to stop an auto-renew contract, so that its service is no longer renewed. */
    public static String applyStopContract(String contractNum, String contractId, String appId, int payType,
                                           IHttpObserver<ApplyStopContractInfo> observer) {
        return JAHttpManager.getInstance().post("/v1/contract/stop", ApplyStopContractInfo.class, observer,
                "access_token", UserCache.getInstance().getAccessToken(), "contract_num", contractNum,
                "contract_id", contractId, "app_id", appId, "pay_type", payType);
    }
}
