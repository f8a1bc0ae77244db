/*
 * Stand-in for the Aliyun IoT SDK's login callback (the SDK is not served here).
 */
package com.aliyun.iot.aep.sdk.login;

public interface ILoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int code, String message);
}
