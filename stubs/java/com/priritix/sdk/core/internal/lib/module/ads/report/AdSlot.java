/*
 * Stand-in for the priritix ad SDK core: an ad slot of the "priritix" ad network settings: its
 * placement, the ad's title, and whether exposure may be told to the app, events reach the ad and
 * the title goes into the exposure report.
 */
package com.priritix.sdk.core.internal.lib.module.ads.report;

import com.google.gson.JsonObject;

public class AdSlot {

    public final String placement;
    public final String title;
    public final boolean notifyExposure;
    public final boolean eventEnabled;
    public final boolean titleReport;

    public AdSlot(String placement, JsonObject settings) {
        this.placement = placement;
        this.title = settings.has("title") ? settings.get("title").getAsString() : null;
        this.notifyExposure = flag(settings, "exposure");
        this.eventEnabled = flag(settings, "events");
        this.titleReport = flag(settings, "titleReport");
    }

    private static boolean flag(JsonObject settings, String key) {
        return settings.has(key) && settings.get(key).getAsBoolean();
    }
}
