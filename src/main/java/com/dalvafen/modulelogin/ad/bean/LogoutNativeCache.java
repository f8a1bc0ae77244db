package com.dalvafen.modulelogin.ad.bean;

/**
 * The ad code of the native ad shown when the user leaves the app.
 */
public class LogoutNativeCache extends CommonAdexPoseCache {

    private static final LogoutNativeCache INSTANCE = new LogoutNativeCache();

    public static LogoutNativeCache getInstance() {
        return INSTANCE;
    }
}
