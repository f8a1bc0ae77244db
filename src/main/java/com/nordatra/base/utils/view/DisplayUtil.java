package com.nordatra.base.utils.view;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class DisplayUtil {

    /** The pixels of a length in dp on this screen. */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /** The pixels of a text size in sp on this screen. */
    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f;
    }

    public static android.util.DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
