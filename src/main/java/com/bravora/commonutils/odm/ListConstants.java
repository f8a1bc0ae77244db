package com.bravora.commonutils.odm;

/**
 * Build-wide switches of the device list and its pages.
 */
public final class ListConstants {

    /** Whether this build shows the brand's own (ODM) pages such as the service map. */
    public static boolean ODM_STYLE = true;

    private ListConstants() {
    }
}
