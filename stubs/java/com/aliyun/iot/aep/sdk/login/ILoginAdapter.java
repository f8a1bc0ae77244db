/*
 * Stand-in for the Aliyun IoT SDK's login adapter (the SDK is not served here).
 */
package com.aliyun.iot.aep.sdk.login;

public interface ILoginAdapter {
    void authCodeLogin(String authCode, ILoginCallback callback);
}
