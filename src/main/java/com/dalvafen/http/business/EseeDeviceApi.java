package com.dalvafen.http.business;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.device.DeviceSessionInfo;
import com.dalvafen.http.pojo.device.DeviceThirdParamInfo;
import com.dalvafen.http.pojo.user.DeviceVersionInfo;
import com.google.gson.reflect.TypeToken;
import com.nordatra.base.http.inter.IHttpObserver;

import java.util.List;

/**
 * The device paths of the cloud API, for the signed-in user. Each call returns the request id.
 */
public class EseeDeviceApi {

    /** Opens a pairing session for the account, which a new camera presents when it comes online. */
    public static String getSessionId(String accessToken, IHttpObserver<DeviceSessionInfo> observer) {
        return JAHttpManager.getInstance().post("/v1/device/session", DeviceSessionInfo.class, observer,
                "access_token", accessToken);
    }

    /** The device's third-party platform and its parameters; the observer gets the whole reply text. */
    public static String getDeviceThirdParam(String eseeId, IHttpObserver<String> observer) {
        return JAHttpManager.getInstance().post("/v1/device/third-param", JAHttpManager.WHOLE_REPLY, observer,
                "access_token", UserCache.getInstance().getAccessToken(), "eseeid", eseeId);
    }

    /** Records the device's id on the third-party platform. */
    public static String uploadDeviceThirdId(String eseeId, String thirdId, IHttpObserver<DeviceThirdParamInfo> observer) {
        return JAHttpManager.getInstance().post("/v1/device/third-id", DeviceThirdParamInfo.class, observer,
                "access_token", UserCache.getInstance().getAccessToken(), "eseeid", eseeId, "third_id", thirdId);
    }

    /** Records whether the device is bound on the third-party platform. */
    public static String updateThirdBindStatus(String eseeId, boolean bound, IHttpObserver<DeviceThirdParamInfo> observer) {
        return JAHttpManager.getInstance().post("/v1/device/third-bind", DeviceThirdParamInfo.class, observer,
                "access_token", UserCache.getInstance().getAccessToken(), "eseeid", eseeId, "bound", bound);
    }

    /** The model, firmware version and channel count of each device the server knows among the ids. */
    public static String getDeviceVersion(List<String> eseeIds, IHttpObserver<List<DeviceVersionInfo>> observer) {
        return JAHttpManager.getInstance().post("/v1/device/version",
                new TypeToken<List<DeviceVersionInfo>>() {}.getType(), observer, "eseeids", eseeIds);
    }
}
