/* Stand-in for the priritix ad SDK core: the base of an ad: its id, token, type, slot and context. */
package com.priritix.sdk.core.internal.lib.module.ads.base;

import com.priritix.sdk.core.internal.lib.module.ads.report.AdContext;
import com.priritix.sdk.core.internal.lib.module.ads.report.AdSlot;

import java.util.UUID;

public abstract class BaseAd {

    public static final int TYPE_NATIVE = 1;
    public static final int TYPE_EXPRESS = 2;

    protected String adId = UUID.randomUUID().toString();
    protected String adToken = UUID.randomUUID().toString();
    protected int adType;
    protected AdSlot adSlot;
    protected AdContext adContext;

    public BaseAd(AdSlot adSlot, AdContext adContext) {
        this.adSlot = adSlot;
        this.adContext = adContext;
    }

    public String getPlacement() {
        return adSlot.placement;
    }
}
