package com.dalvafen.device.utils;

import java.util.TimeZone;

public class TimeZoneTool {

    /** The phone's present offset from UTC, daylight saving included, such as "+08:00" or "-03:30". */
    public static String getTimezoneStr() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(java.util.Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
