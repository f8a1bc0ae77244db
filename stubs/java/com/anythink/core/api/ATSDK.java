/*
 * Stand-in for the TopOn (AnyThink) SDK: its entry. init takes the app id and key of the TopOn
 * app; placements load only after it, and only when the settings know that app and key.
 */
package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {

    private static String sAppId;
    private static String sAppKey;
    private static final Map<String, Map<String, Object>> sCustomMaps = new HashMap<>();

    public static void init(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
    }

    /** Custom traffic rules for one placement (kept; the stand-in serves every user alike). */
    public static void initPlacementCustomMap(String placementId, Map<String, Object> customMap) {
        sCustomMaps.put(placementId, new HashMap<>(customMap));
    }

    public static String getAppId() {
        return sAppId;
    }

    public static String getAppKey() {
        return sAppKey;
    }
}
