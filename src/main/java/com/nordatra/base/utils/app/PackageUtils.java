package com.nordatra.base.utils.app;

import android.content.Context;

/**
 * Facts about the app's package.
 */
public class PackageUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
