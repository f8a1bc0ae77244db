package com.bravora.modulemain.helper.log;

import android.content.Context;

import com.nordatra.base.log.JALog;

/**
 * The display page's player log, written to the app log.
 */
public class DisplayLogger implements DisplayLogCollector {

    public DisplayLogger(Context context) {
    }

    @Override
    public void log(String tag, String message) {
        JALog.i(tag, message);
    }
}
