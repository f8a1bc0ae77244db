package com.bravora.modulemain.helper.display;

/**
 * Constants shared by the display pages.
 */
public final class DisplayConstants {

    /** How long after playback starts on 4G data the "traffic used fast" tip waits, in ms (2 minutes). */
    public static final long USE_TRAFFIC_2_MIN_SHOW_DURATION = 2 * 60 * 1000L;

    /** Whether the "4G traffic used for 2 minutes" toast may still be shown in this process. */
    public static boolean TAG_USE_TRAFFIC_2_MIN_SHOW = true;

    private DisplayConstants() {
    }
}
