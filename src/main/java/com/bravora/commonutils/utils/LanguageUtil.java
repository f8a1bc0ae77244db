package com.bravora.commonutils.utils;

import android.content.Context;

import com.bravora.commonutils.pojo.LanguageComparison;

import java.util.List;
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

    public static boolean isDE(Context context) {
        return "de".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /**
     * The device's code for the phone's language: the row of the same language and country, else
     * the row of the language for any country ("" country), else the first row.
     */
    public static String getLanguageCountry(List<LanguageComparison> table) {
        Locale locale = Locale.getDefault();
        LanguageComparison anyCountry = null;
        for (LanguageComparison row : table) {
            if (locale.getLanguage().equals(row.getLanguage())) {
                if (locale.getCountry().equalsIgnoreCase(row.getCountry())) {
                    return row.getCode();
                }
                if (anyCountry == null && (row.getCountry() == null || row.getCountry().isEmpty())) {
                    anyCountry = row;
                }
            }
        }
        return (anyCountry != null ? anyCountry : table.get(0)).getCode();
    }
}
