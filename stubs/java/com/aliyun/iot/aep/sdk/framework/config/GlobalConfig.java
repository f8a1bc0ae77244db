/*
 * Stand-in for the Aliyun IoT SDK's environment settings (the SDK is not served here).
 */
package com.aliyun.iot.aep.sdk.framework.config;

public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private String mApiEnv;
    private String mBoneEnv;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void setApiEnv(String apiEnv) {
        mApiEnv = apiEnv;
    }

    public String getApiEnv() {
        return mApiEnv;
    }

    public void setBoneEnv(String boneEnv) {
        mBoneEnv = boneEnv;
    }
}
