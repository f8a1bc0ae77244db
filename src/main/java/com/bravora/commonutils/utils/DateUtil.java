package com.bravora.commonutils.utils;

import java.util.Calendar;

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

    /** Whole days from the start of today to the start of that time's day (negative when past). */
    public static int getDayBetweenToDay(long millis) {
        return (int) ((startOfDay(millis) - startOfDay(System.currentTimeMillis()) + DAY_MILLIS / 2) / DAY_MILLIS);
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
