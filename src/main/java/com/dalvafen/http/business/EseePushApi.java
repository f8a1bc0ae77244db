package com.dalvafen.http.business;

import com.dalvafen.http.http.JAHttpManager;
import com.nordatra.base.http.inter.IHttpObserver;

/**
 * The push-mapping paths: whether a device's alarms are pushed to the signed-in user's phone, and
 * turning that on or off. Each call returns the request id.
 */
public class EseePushApi {

    public static String getMappingStatus(String accessToken, String eseeId, IHttpObserver<Boolean> observer) {
        return JAHttpManager.getInstance().post("/v1/push/mapping/status", Boolean.class, observer,
                "access_token", accessToken, "eseeid", eseeId);
    }

    public static String mapping(String accessToken, String eseeId, boolean map, IHttpObserver<Boolean> observer) {
        return JAHttpManager.getInstance().post(map ? "/v1/push/mapping/map" : "/v1/push/mapping/unmap",
                Boolean.class, observer, "access_token", accessToken, "eseeid", eseeId);
    }
}
