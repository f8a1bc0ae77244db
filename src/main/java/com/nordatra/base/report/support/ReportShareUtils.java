/*
 * Wraps one private SharedPreferences file for the report classes. initialize must run first,
 * because every accessor dereferences the static handle.
 */
package com.nordatra.base.report.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reporters' SharedPreferences store.
 */
public class ReportShareUtils {

    private static final String SP_NAME = "ja_report";

    private static SharedPreferences sSp;

    public static void initialize(Context context) {
        // Uses the application context so the static field never holds an Activity.
        sSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    static String getString(String key) {
        return sSp.getString(key, null);
    }

    static int getInt(String key) {
        return sSp.getInt(key, 0);
    }

    static void putString(String key, String value) {
        // apply writes to disk in the background, but the new value is visible to getString at
        // once.
        sSp.edit().putString(key, value).apply();
    }

    static void putInt(String key, int value) {
        sSp.edit().putInt(key, value).apply();
    }

    static void remove(String key) {
        sSp.edit().remove(key).apply();
    }
}
