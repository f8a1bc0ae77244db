package com.bravora.commonutils.utils;

import java.util.Calendar;

/**
 * Date helpers.
 */
public class DateUtil {

    /** Whole days from the start of today to the start of that time's day (negative when past). */
    public static int getDayBetweenToDay(long millis) {
        long day = 24 * 60 * 60 * 1000L;
        return (int) ((startOfDay(millis) - startOfDay(System.currentTimeMillis()) + day / 2) / day);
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
