package com.dalvafen.modulelogin.ad;

/**
 * Keys shared by the ad placements and the TopOn adapters.
 */
public class AdConstants {

    /** Local-extra key of the context a TopOn placement loads with. */
    public static final String TOPON_LOCAL_MAP_KEY_CONTEXT = "key_context";
}
