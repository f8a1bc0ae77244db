package com.bravora.commonutils.utils;

import android.content.Context;

public class CountryUtil {

    /** Whether the phone's region is mainland China. */
    public static boolean isInChina(Context context) {
        return "CN".equals(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }
}
