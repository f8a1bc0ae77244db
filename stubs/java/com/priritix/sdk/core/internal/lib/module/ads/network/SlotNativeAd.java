/*
 * Stand-in for the priritix ad SDK core: its network native ad, on the app's BaseNativeAd. The
 * title is the slot's; events the app dispatches go to the ad's event listener.
 */
package com.priritix.sdk.core.internal.lib.module.ads.network;

import com.priritix.sdk.ad.base.BaseNativeAd;
import com.priritix.sdk.core.internal.lib.module.ads.report.AdContext;
import com.priritix.sdk.core.internal.lib.module.ads.report.AdSlot;

import java.util.Map;

public class SlotNativeAd extends BaseNativeAd {

    public SlotNativeAd(AdSlot adSlot, AdContext adContext, Map<String, Object> extras) {
        super(adSlot, adContext, extras);
        adType = TYPE_NATIVE;
    }

    @Override
    protected String getTitle() {
        return adSlot.title;
    }

    @Override
    protected void onEventDetail(int eventCode, int subType, String value) {
        if (adEventListener != null) {
            adEventListener.onEvent(eventCode, subType, value);
        }
    }
}
