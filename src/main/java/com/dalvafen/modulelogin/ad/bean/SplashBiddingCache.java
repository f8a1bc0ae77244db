package com.dalvafen.modulelogin.ad.bean;

/**
 * The ad code of the splash bidding ad.
 */
public class SplashBiddingCache extends CommonAdexPoseCache {

    private static final SplashBiddingCache INSTANCE = new SplashBiddingCache();

    public static SplashBiddingCache getInstance() {
        return INSTANCE;
    }
}
