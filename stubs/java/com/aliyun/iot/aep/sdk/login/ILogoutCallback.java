/*
 * Stand-in for the Aliyun IoT SDK's logout callback (the SDK is not served here).
 */
package com.aliyun.iot.aep.sdk.login;

public interface ILogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed(int code, String message);
}
