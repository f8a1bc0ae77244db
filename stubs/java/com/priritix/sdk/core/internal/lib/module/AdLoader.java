/*
 * Stand-in for the priritix ad SDK core: its ad loader. A load for a placement answers on the main
 * thread with one ad of the slot the "priritix" ad network settings hold for it, or fails when
 * there is none. The ads are the SDK's network ads (ads.network), built on the app's base classes.
 */
package com.priritix.sdk.core.internal.lib.module;

import com.dalvafen.adnetwork.AdNetworkSettings;
import com.google.gson.JsonObject;
import com.priritix.sdk.core.internal.lib.module.ads.base.AdSource;
import com.priritix.sdk.core.internal.lib.module.ads.network.SlotExpressAd;
import com.priritix.sdk.core.internal.lib.module.ads.network.SlotNativeAd;
import com.priritix.sdk.core.internal.lib.module.ads.report.AdContext;
import com.priritix.sdk.core.internal.lib.module.ads.report.AdSlot;
import com.priritix.sdk.core.internal.lib.module.api.express.ExpressAd;
import com.priritix.sdk.core.internal.lib.module.api.express.ExpressAdLoadListener;
import com.priritix.sdk.core.internal.lib.module.api.nativead.NativeAd;
import com.priritix.sdk.core.internal.lib.module.api.nativead.NativeAdLoadListener;
import com.priritix.sdk.core.internal.lib.module.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdLoader {

    private static final AdSource SOURCE = new AdSource("priritix");

    public static void loadNativeAd(String placement, NativeAdLoadListener listener) {
        ThreadUtils.runOnMainThread(() -> {
            AdSlot slot = slot(placement);
            if (slot == null) {
                listener.onAdLoadFailed("no slot " + placement);
                return;
            }
            List<NativeAd> ads = new ArrayList<>();
            ads.add(new SlotNativeAd(slot, new AdContext(listener, SOURCE), new HashMap<>()));
            listener.onAdLoaded(ads);
        });
    }

    public static void loadExpressAd(String placement, ExpressAdLoadListener listener) {
        ThreadUtils.runOnMainThread(() -> {
            AdSlot slot = slot(placement);
            if (slot == null) {
                listener.onAdLoadFailed("no slot " + placement);
                return;
            }
            List<ExpressAd> ads = new ArrayList<>();
            ads.add(new SlotExpressAd(slot, new AdContext(listener, SOURCE), new HashMap<>()));
            listener.onAdLoaded(ads);
        });
    }

    private static AdSlot slot(String placement) {
        JsonObject settings = AdNetworkSettings.entry("priritix", "slots", placement);
        return settings == null ? null : new AdSlot(placement, settings);
    }
}
