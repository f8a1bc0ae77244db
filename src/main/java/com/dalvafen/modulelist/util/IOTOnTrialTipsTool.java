package com.dalvafen.modulelist.util;

/**
 * The 4G card's free trial (a number of trial plays, or a trial period).
 */
public class IOTOnTrialTipsTool {

    /**
     * A card's trial as the IoT card platform reports it: the trial times of the card itself and of
     * its trial package (total, used, left, end), and the trial contract's start and stop time
     * (seconds).
     */
    public static class OnTrialCacheBean {
        private int iot_card_total_times;
        private int iot_card_use_times;
        private int iot_card_can_use_cnt;
        private long iot_card_end_times;
        private int package_total_times;
        private int package_use_times;
        private int package_can_use_cnt;
        private long package_end_times;
        private long start_time;
        private long stop_time;

        public int getIotCardTotalTimes() {
            return iot_card_total_times;
        }

        public int getIotCardUseTimes() {
            return iot_card_use_times;
        }

        public int getIotCardCanUseCnt() {
            return iot_card_can_use_cnt;
        }

        public long getIotCardEndTimes() {
            return iot_card_end_times;
        }

        public int getPackageTotalTimes() {
            return package_total_times;
        }

        public int getPackageUseTimes() {
            return package_use_times;
        }

        public int getPackageCanUseCnt() {
            return package_can_use_cnt;
        }

        public long getPackageEndTimes() {
            return package_end_times;
        }

        public long getStartTime() {
            return start_time;
        }

        public long getStopTime() {
            return stop_time;
        }
    }

    private static final IOTOnTrialTipsTool DEFAULT = new IOTOnTrialTipsTool();

    private final java.util.Map<String, Boolean> mTimeOut = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<String, Boolean> mCounting = new java.util.concurrent.ConcurrentHashMap<>();

    /** The trial tips' state per page tag while the app runs: whether the trial time ran out and whether its countdown runs. */
    public static IOTOnTrialTipsTool getDefault() {
        return DEFAULT;
    }

    public boolean getTipsTimeOutTag(String tag, boolean defaultValue) {
        Boolean value = mTimeOut.get(tag);
        return value == null ? defaultValue : value;
    }

    /** A time-out ends the counted play, so the next play counts again. */
    public void setTipsTimeOutTag(String tag, boolean timeOut) {
        mTimeOut.put(tag, timeOut);
        if (timeOut) {
            mCounting.put(tag, false);
        }
    }

    public boolean getTipsTimeCounting(String tag, boolean defaultValue) {
        Boolean value = mCounting.get(tag);
        return value == null ? defaultValue : value;
    }

    public void setTipsTimeCounting(String tag, boolean counting) {
        mCounting.put(tag, counting);
    }
}
