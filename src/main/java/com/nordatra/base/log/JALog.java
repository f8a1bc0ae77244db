package com.nordatra.base.log;

import android.util.Log;

import java.util.function.Supplier;

/**
 * The app's log. A debug message is given as a supplier, so it is built only when debug logging
 * is on.
 */
public class JALog {

    public static void d(String tag, Supplier<String> message) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message.get());
        }
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
