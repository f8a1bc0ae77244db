package com.dalvafen.http.business;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.cloud.ApplyStopContractInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfoList;
import com.dalvafen.http.pojo.cloud.CloudServicesInfo;
import com.dalvafen.http.pojo.cloud.TransferableServiceList;
import com.dalvafen.http.pojo.cloud.TransferableServiceParam;
import com.dalvafen.http.pojo.cloud.GetUserContractInfo;
import com.dalvafen.http.pojo.cloud.UnpaidOrderInfo;
import com.dalvafen.modulelist.pojo.AIPackageInfo;
import com.google.gson.reflect.TypeToken;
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

    /** The cloud storage state of each channel of the account's device. */
    public static String getCloudStatus(String accessToken, String eseeId, IHttpObserver<ChannelStatusInfoList> observer) {
        return JAHttpManager.getInstance().post("/v1/cloud/status", ChannelStatusInfoList.class, observer,
                "access_token", accessToken, "eseeid", eseeId);
    }

    /** The signed-in user's auto-renew contracts that are still running. */
    public static String getUserContracts(IHttpObserver<GetUserContractInfo> observer) {
        return JAHttpManager.getInstance().post("/v1/contract/list", GetUserContractInfo.class, observer,
                "access_token", UserCache.getInstance().getAccessToken());
    }

    /** The AI service packages bought for a device. */
    public static String getAIPackageList(String eseeId, IHttpObserver<List<AIPackageInfo>> observer) {
        return JAHttpManager.getInstance().post("/v1/ai/packages", new TypeToken<List<AIPackageInfo>>() {
                }.getType(), observer,
                "access_token", UserCache.getInstance().getAccessToken(), "eseeid", eseeId);
    }

    /**
     * The cloud events of a device channel on one day (dayStartSec: local wall-clock time written
     * as GMT seconds); each event is {"start", "end", "type"} in those seconds.
     */
    public static String getCloudEvents(String accessToken, String eseeId, int channel, int dayStartSec,
                                        IHttpObserver<java.util.List<com.google.gson.JsonObject>> observer) {
        return JAHttpManager.getInstance().post("/v1/cloud/events",
                new com.google.gson.reflect.TypeToken<java.util.List<com.google.gson.JsonObject>>() { }.getType(), observer,
                "access_token", accessToken, "eseeid", eseeId, "channel", channel, "day_start", dayStartSec,
                "zone_offset", java.util.TimeZone.getDefault().getRawOffset() / 1000);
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

    /** A device's cloud services: each channel's, and those that could move to it. */
    public static String getCloudServices(String eseeId, IHttpObserver<CloudServicesInfo> observer) {
        return JAHttpManager.getInstance().post("/v1/cloud/services", CloudServicesInfo.class, observer,
                "access_token", UserCache.getInstance().getAccessToken(), "eseeid", eseeId);
    }

    /** The signed-in user's cloud orders not paid yet. */
    public static String getUnpaidOrders(IHttpObserver<UnpaidOrderInfo> observer) {
        return JAHttpManager.getInstance().post("/v1/order/unpaid", UnpaidOrderInfo.class, observer,
                "access_token", UserCache.getInstance().getAccessToken());
    }
}
