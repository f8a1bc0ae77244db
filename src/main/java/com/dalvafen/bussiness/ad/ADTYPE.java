package com.dalvafen.bussiness.ad;

/**
 * The ad positions. The name is the key prefix of the position's settings ("interstitial" gives
 * "interstitial_", "interstitial_ecpm", ...).
 */
public enum ADTYPE {
    INTERSTITIAL("interstitial"),
    LOGOUT_NATIVE("logout_native"),
    SPLASH_BIDDING_AD("splash_bidding");

    private final String name;

    ADTYPE(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
