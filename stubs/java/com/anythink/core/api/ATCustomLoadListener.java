/* Stand-in for the TopOn (AnyThink) SDK: how a custom adapter answers a waterfall load. */
package com.anythink.core.api;

public interface ATCustomLoadListener {

    void onAdCacheLoaded(BaseAd... baseAds);

    void onAdLoadError(String errorCode, String errorMsg);
}
