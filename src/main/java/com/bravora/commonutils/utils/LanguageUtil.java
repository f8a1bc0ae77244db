package com.bravora.commonutils.utils;

import android.content.Context;

import java.util.Locale;

/**
 * The language the app shows its texts in.
 */
public class LanguageUtil {

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /** Whether the texts are Chinese. */
    public static boolean isZh(Context context) {
        return "zh".equals(locale(context).getLanguage());
    }

    /** Whether the texts are German. */
    public static boolean isDE(Context context) {
        return "de".equals(locale(context).getLanguage());
    }
}
