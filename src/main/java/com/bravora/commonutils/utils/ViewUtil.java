package com.bravora.commonutils.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * View helpers.
 */
public class ViewUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the work now when on the main thread, otherwise posts it there. */
    public static void switchMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
