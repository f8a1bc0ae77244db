/* Stand-in for the TopOn (AnyThink) SDK: what is known of the ad source that served an ad. */
package com.anythink.core.api;

public class ATAdInfo {

    private final double ecpm;
    private final boolean headerBidding;
    private final int networkFirmId;
    private final int segmentId;

    public ATAdInfo(double ecpm, boolean headerBidding, int networkFirmId, int segmentId) {
        this.ecpm = ecpm;
        this.headerBidding = headerBidding;
        this.networkFirmId = networkFirmId;
        this.segmentId = segmentId;
    }

    /** In yuan. */
    public double getEcpm() {
        return ecpm;
    }

    /** 1 for a bidding source, 0 for a waterfall one. */
    public int isHeaderBiddingAdsource() {
        return headerBidding ? 1 : 0;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public int getSegmentId() {
        return segmentId;
    }
}
