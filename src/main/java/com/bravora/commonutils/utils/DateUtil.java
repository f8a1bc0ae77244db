package com.bravora.commonutils.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date and duration helpers. Playback times are local wall-clock times written as GMT
 * milliseconds, so their day boundaries are taken in GMT.
 */
public final class DateUtil {

    private static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000L;

    private DateUtil() {
    }

    /** The start (00:00 GMT) of the day holding this time. */
    public static long getTheDateStartTime(long timeInMillis) {
        return Math.floorDiv(timeInMillis, DAY_IN_MILLIS) * DAY_IN_MILLIS;
    }

    /** Whether both times fall on the same day in the given zone. */
    public static boolean isTheSameDay(long time1, long time2, String timeZone) {
        TimeZone zone = TimeZone.getTimeZone(timeZone);
        Calendar c1 = Calendar.getInstance(zone);
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance(zone);
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }


    /** The hours of a duration in seconds. */
    public static int parseHour(int seconds) {
        return seconds / 3600;
    }

    /** The minutes (0-59) of a duration in seconds. */
    public static int parseMinute(int seconds) {
        return seconds % 3600 / 60;
    }

    /** The seconds (0-59) of a duration in seconds. */
    public static int parseSecond(int seconds) {
        return seconds % 60;
    }

    /**
     * The number of days a duration in milliseconds spans, a started day counting as a whole one
     * (negative durations give the negative count).
     */
    public static int getDayByTime(long millis) {
        return (int) Math.ceil(millis / (double) DAY_IN_MILLIS);
    }

    /** Whole days from the start of that time's day to the start of today (negative for a day to come). */
    public static int getDayBetweenToDay(long millis) {
        return (int) Math.floorDiv(startOfDay(System.currentTimeMillis()) - startOfDay(millis) + DAY_IN_MILLIS / 2, DAY_IN_MILLIS);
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
