/*
 * Stand-in for the Aliyun IoT SDK's API request (the SDK is not served here): a path, its API
 * version and the parameters.
 */
package com.aliyun.iot.aep.sdk.apiclient.request;

import java.util.Map;

public class IoTRequest {
    private final String mPath;
    private final String mApiVersion;
    private final Map<String, Object> mParams;

    public IoTRequest(String path, String apiVersion, Map<String, Object> params) {
        mPath = path;
        mApiVersion = apiVersion;
        mParams = params;
    }

    public String getPath() {
        return mPath;
    }

    public String getAPIVersion() {
        return mApiVersion;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
}
