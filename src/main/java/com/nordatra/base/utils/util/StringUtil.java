package com.nordatra.base.utils.util;

import java.util.Locale;

/**
 * Text helpers.
 */
public class StringUtil {

    /** A traffic amount given in MB, as "512.00MB" or, from 1024 MB on, "1.50GB". */
    public static String formatFlow(float mb) {
        if (mb >= 1024) {
            return String.format(Locale.ENGLISH, "%.2fGB", mb / 1024);
        }
        return String.format(Locale.ENGLISH, "%.2fMB", mb);
    }
}
