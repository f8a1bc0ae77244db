/*
 * Stand-in for the priritix ad SDK core: the switches of a slot and of the SDK (the latter from
 * the "priritix" ad network settings) and small helpers on an ad's extras.
 */
package com.priritix.sdk.core.internal.lib.module.util;

import com.dalvafen.adnetwork.AdNetworkSettings;
import com.google.gson.JsonObject;
import com.priritix.sdk.core.internal.lib.module.ads.report.AdContext;
import com.priritix.sdk.core.internal.lib.module.ads.report.AdSlot;

import java.util.HashMap;
import java.util.Map;

public class AdUtils {

    public static final String EXTRA_TITLE = "EXTRA_title";

    public static boolean canNotifyExposure(AdSlot adSlot) {
        return adSlot != null && adSlot.notifyExposure;
    }

    public static boolean isEventEnabled(AdSlot adSlot) {
        return adSlot != null && adSlot.eventEnabled;
    }

    public static boolean isTitleReportEnabled(AdSlot adSlot) {
        return adSlot != null && adSlot.titleReport;
    }

    public static boolean isTitleFetchEnabled() {
        JsonObject section = AdNetworkSettings.section("priritix");
        return section.has("titleFetch") && section.get("titleFetch").getAsBoolean();
    }

    public static Map<String, Object> copyExtras(Map<String, Object> extras) {
        return new HashMap<>(extras);
    }

    /** The placement and the ad source the exposure is reported under. */
    public static String buildPolicy(AdContext adContext, AdSlot adSlot, Map<String, Object> extras) {
        return "placement=" + adSlot.placement + ";source=" + adContext.defaultAdSource.name;
    }

    public static void putTitle(Map<String, Object> extras, String title) {
        extras.put(EXTRA_TITLE, title);
    }
}
