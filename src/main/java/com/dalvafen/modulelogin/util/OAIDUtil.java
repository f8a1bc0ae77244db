package com.dalvafen.modulelogin.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device ids the ad SDKs are given.
 */
public class OAIDUtil {

    private static final OAIDUtil INSTANCE = new OAIDUtil();

    public static OAIDUtil getInstance() {
        return INSTANCE;
    }

    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The advertising id of the phone maker's id service; this build has no such service, so it is empty. */
    public String getOAID() {
        return "";
    }
}
