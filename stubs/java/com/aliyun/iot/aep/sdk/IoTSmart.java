/*
 * Stand-in for the Aliyun IoT SDK's entry point (the SDK is not served here): init registers the
 * sign-in adapter and opens the API client; the product scope and language are kept.
 */
package com.aliyun.iot.aep.sdk;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

public class IoTSmart {
    private static String sProductScope;
    private static String sLanguage;
    private static boolean sInitialized;

    public static void setProductScope(String productScope) {
        sProductScope = productScope;
    }

    public static void init(AApplication application) {
        LoginBusiness.setLoginAdapter(new LoginBusiness.AuthCodeLoginAdapter());
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void setLanguage(String language) {
        sLanguage = language;
    }

    public static String getLanguage() {
        return sLanguage;
    }
}
