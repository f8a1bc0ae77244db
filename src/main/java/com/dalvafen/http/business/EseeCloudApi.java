package com.dalvafen.http.business;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.cloud.ApplyStopContractInfo;
import com.dalvafen.http.pojo.cloud.TransferableServiceList;
import com.dalvafen.http.pojo.cloud.TransferableServiceParam;
import com.nordatra.base.http.inter.IHttpObserver;

import java.util.List;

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

    /**
     * The user's cloud services of the type (1 cloud storage) that are not in use, each with those
     * of the devices that it may be moved to.
     */
    public static String getTransferableServices(String accessToken, int type, List<TransferableServiceParam> devices,
                                                 IHttpObserver<TransferableServiceList> observer) {
        return JAHttpManager.getInstance().post("/v1/cloud/transferable-services", TransferableServiceList.class,
                observer, "access_token", accessToken, "type", type, "devices", devices);
    }
}
