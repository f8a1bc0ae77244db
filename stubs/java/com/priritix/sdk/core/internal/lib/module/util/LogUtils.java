/* Stand-in for the priritix ad SDK core: its log. */
package com.priritix.sdk.core.internal.lib.module.util;

import android.util.Log;

public class LogUtils {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void trace(String message) {
        Log.v("priritix", message);
    }
}
