package com.dalvafen.http.business;

import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.user.DeviceVersionInfo;
import com.google.gson.reflect.TypeToken;
import com.nordatra.base.http.inter.IHttpObserver;

import java.util.List;

/**
 * The device paths of the cloud API. Each call returns the request id.
 */
public class EseeDeviceApi {

    /** The model, firmware version and channel count of each device the server knows among the ids. */
    public static String getDeviceVersion(List<String> eseeIds, IHttpObserver<List<DeviceVersionInfo>> observer) {
        return JAHttpManager.getInstance().post("/v1/device/version",
                new TypeToken<List<DeviceVersionInfo>>() {}.getType(), observer, "eseeids", eseeIds);
    }
}
