package com.bravora.commonutils.utils;

import android.content.Context;

import java.util.Locale;

/**
 * The language the app shows.
 */
public final class LanguageUtil {

    private LanguageUtil() {
    }

    public static boolean isZh(Context context) {
        Locale locale = context != null ? context.getResources().getConfiguration().getLocales().get(0) : Locale.getDefault();
        return "zh".equals(locale.getLanguage());
    }
}
