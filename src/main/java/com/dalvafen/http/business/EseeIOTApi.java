package com.dalvafen.http.business;

import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;

import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.device.OtherCardImg;
import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.google.gson.reflect.TypeToken;
import com.nordatra.base.http.inter.IHttpObserver;

import java.util.List;

/**
 * The IoT card platform's paths of the cloud API (4G SIM cards). Each call returns the request id.
 */
public class EseeIOTApi {

    /** The SIM card of the device; refresh asks the platform instead of the server's copy. */
    public static String getSimCardInfo(String uid, boolean refresh, IHttpObserver<SimCardInfo> observer) {
        return JAHttpManager.getInstance().post("/v1/iot/card/info", SimCardInfo.class, observer,
                "uid", uid, "refresh", refresh);
    }

    /** The traffic packages of the card. */
    public static String getPackageList(String iccid, IHttpObserver<List<PackageListInfo>> observer) {
        return JAHttpManager.getInstance().post("/v1/iot/card/packages",
                new TypeToken<List<PackageListInfo>>() { }.getType(), observer, "iccid", iccid);
    }

    /** The picture for cards of other platforms; method is the platform's verb ("get"). */
    public static String getOtherCardImg(String method, IHttpObserver<OtherCardImg> observer) {
        return JAHttpManager.getInstance().post("/v1/iot/card/other-img", OtherCardImg.class, observer,
                "method", method);
    }

    /** Uses one play of the card's free trial; answers the trial as it is then. */
    public static String useTrial(String uid, boolean iotCard, IHttpObserver<IOTOnTrialTipsTool.OnTrialCacheBean> observer) {
        return JAHttpManager.getInstance().post("/v1/iot/card/trial-use", IOTOnTrialTipsTool.OnTrialCacheBean.class, observer,
                "uid", uid, "iot_card", iotCard);
    }
}
