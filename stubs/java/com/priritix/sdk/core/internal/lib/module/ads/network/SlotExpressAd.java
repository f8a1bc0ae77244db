/* Stand-in for the priritix ad SDK core: its network express ad, on the app's BaseExpressAd. */
package com.priritix.sdk.core.internal.lib.module.ads.network;

import com.priritix.sdk.ad.base.BaseExpressAd;
import com.priritix.sdk.core.internal.lib.module.ads.report.AdContext;
import com.priritix.sdk.core.internal.lib.module.ads.report.AdSlot;

import java.util.Map;

public class SlotExpressAd extends BaseExpressAd {

    public SlotExpressAd(AdSlot adSlot, AdContext adContext, Map<String, Object> extras) {
        super(adSlot, adContext, extras);
        adType = TYPE_EXPRESS;
    }

    @Override
    protected String getTitle() {
        return adSlot.title;
    }
}
