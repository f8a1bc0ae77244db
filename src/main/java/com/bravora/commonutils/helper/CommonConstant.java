package com.bravora.commonutils.helper;

/**
 * Build switches.
 */
public class CommonConstant {

    /** Whether picked files are always copied into the app's own storage before use. */
    public static boolean ODM_USE_APP_PRIVATE_STORAGE_DIR = false;
}
