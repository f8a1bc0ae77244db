/*
 * Stand-in for the Aliyun IoT SDK's sign-in service (the SDK is not served here). It is not a real
 * account service: an auth-code login makes the code's identity the signed-in account, and logout
 * ends that session. IoTSmart.init registers the adapter; callbacks come on the SDK's own thread.
 */
package com.aliyun.iot.aep.sdk.login;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;

public class LoginBusiness {

    private static ILoginAdapter sLoginAdapter;
    private static volatile String sIdentityId;

    public static ILoginAdapter getLoginAdapter() {
        return sLoginAdapter;
    }

    public static void setLoginAdapter(ILoginAdapter adapter) {
        sLoginAdapter = adapter;
    }

    /** The identity of the signed-in account, or null. */
    public static String getIdentityId() {
        return sIdentityId;
    }

    public static void logout(ILogoutCallback callback) {
        IoTAPIClient.runOnSdkThread(() -> {
            sIdentityId = null;
            if (callback != null) {
                callback.onLogoutSuccess();
            }
        });
    }

    /** The adapter that IoTSmart.init registers. */
    public static class AuthCodeLoginAdapter implements ILoginAdapter {
        @Override
        public void authCodeLogin(String authCode, ILoginCallback callback) {
            IoTAPIClient.runOnSdkThread(() -> {
                if (authCode == null || authCode.isEmpty()) {
                    callback.onLoginFailed(401, "auth code is empty");
                } else {
                    sIdentityId = authCode;
                    callback.onLoginSuccess();
                }
            });
        }
    }
}
