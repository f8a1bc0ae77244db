package com.dalvafen.modulelogin.ad.factory;

import android.content.Context;

import com.dalvafen.modulelogin.ad.platform.BaseADPlatform;
import com.dalvafen.modulelogin.ad.platform.TopOnPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the ad platforms at the app's start and gives them by their type (the type the server's
 * ad codes and the brand's advert entries name).
 */
public class ADFactory {

    public static final int PLATFORM_TOPON = 1;

    private static final Map<Integer, BaseADPlatform> sPlatforms = new HashMap<>();
    private static BaseADPlatform sCurrent;

    /** Called by the Application. */
    public static void init(Context context) {
        sCurrent = new TopOnPlatform(context.getApplicationContext());
        sPlatforms.put(PLATFORM_TOPON, sCurrent);
    }

    /** The platform of the type, or null. */
    public static BaseADPlatform getPlatform(int type) {
        return sPlatforms.get(type);
    }

    /** The platform the app shows its ads through. */
    public static BaseADPlatform getCurrentPlatform() {
        return sCurrent;
    }
}
