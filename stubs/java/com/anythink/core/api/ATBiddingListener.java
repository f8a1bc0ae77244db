/* Stand-in for the TopOn (AnyThink) SDK: how a custom adapter answers a client-side bid. */
package com.anythink.core.api;

public interface ATBiddingListener {

    /** baseAd is the loaded ad object for a native source, null for the other formats. */
    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd baseAd);
}
