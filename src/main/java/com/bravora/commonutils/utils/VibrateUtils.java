package com.bravora.commonutils.utils;

import android.content.Context;
import android.os.Vibrator;

import com.bravora.commonutils.helper.ApplicationHelper;

/**
 * The phone's vibrator for alarms: mixVibrate repeats a pattern of long and short pulses until
 * cancelVibrate.
 */
public class VibrateUtils {

    private static final VibrateUtils INSTANCE = new VibrateUtils();

    /** Off and on times in ms: a long pulse, then two short ones; repeated from the start. */
    private static final long[] MIX_PATTERN = {0, 800, 300, 200, 150, 200, 600};

    public static VibrateUtils getInstance() {
        return INSTANCE;
    }

    private Vibrator vibrator() {
        Context context = ApplicationHelper.getInstance().getContext();
        return context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public void mixVibrate() {
        Vibrator vibrator = vibrator();
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(MIX_PATTERN, 0);
        }
    }

    public void cancelVibrate() {
        Vibrator vibrator = vibrator();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
