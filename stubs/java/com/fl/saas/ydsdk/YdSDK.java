/* Stand-in for the Yd SaaS ad SDK: its init, which knows the apps of the "yd" ad network settings. */
package com.fl.saas.ydsdk;

import android.content.Context;

import com.dalvafen.adnetwork.AdNetworkSettings;

public class YdSDK {

    private static volatile String sAppId;

    /** Whether the app id is known; splashes load only after a successful init. */
    public static boolean init(Context context, String appId) {
        if (AdNetworkSettings.entry("yd", "apps", appId) == null) {
            return false;
        }
        sAppId = appId;
        return true;
    }

    public static String getSdkVersion() {
        return AdNetworkSettings.string(AdNetworkSettings.section("yd"), "version", "");
    }

    static boolean isInitialized() {
        return sAppId != null;
    }
}
