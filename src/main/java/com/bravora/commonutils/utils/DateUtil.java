package com.bravora.commonutils.utils;

/**
 * Date and duration helpers.
 */
public class DateUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The number of days a duration in milliseconds spans, a started day counting as a whole one
     * (negative durations give the negative count).
     */
    public static int getDayByTime(long millis) {
        return (int) Math.ceil(millis / (double) DAY_MILLIS);
    }
}
