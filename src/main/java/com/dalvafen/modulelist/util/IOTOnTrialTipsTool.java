package com.dalvafen.modulelist.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of the 4G trial tips per page tag while the app runs: whether the trial time ran out
 * and whether its countdown runs.
 */
public class IOTOnTrialTipsTool {

    /** A device's trial as last known: its days and its play counts. */
    public static class OnTrialCacheBean {
        private long startTime;
        private long stopTime;
        private int packageTotalTimes;
        private int packageCanUseCnt;
        private int iotCardTotalTimes;
        private int iotCardCanUseCnt;

        public OnTrialCacheBean(long startTime, long stopTime, int packageTotalTimes, int packageCanUseCnt,
                                int iotCardTotalTimes, int iotCardCanUseCnt) {
            this.startTime = startTime;
            this.stopTime = stopTime;
            this.packageTotalTimes = packageTotalTimes;
            this.packageCanUseCnt = packageCanUseCnt;
            this.iotCardTotalTimes = iotCardTotalTimes;
            this.iotCardCanUseCnt = iotCardCanUseCnt;
        }

        /** Trial start and stop, in seconds. */
        public long getStartTime() {
            return startTime;
        }

        public long getStopTime() {
            return stopTime;
        }

        public int getPackageTotalTimes() {
            return packageTotalTimes;
        }

        public int getPackageCanUseCnt() {
            return packageCanUseCnt;
        }

        public int getIotCardTotalTimes() {
            return iotCardTotalTimes;
        }

        public int getIotCardCanUseCnt() {
            return iotCardCanUseCnt;
        }
    }

    private static final IOTOnTrialTipsTool DEFAULT = new IOTOnTrialTipsTool();

    private final Map<String, Boolean> mTimeOut = new ConcurrentHashMap<>();
    private final Map<String, Boolean> mCounting = new ConcurrentHashMap<>();

    public static IOTOnTrialTipsTool getDefault() {
        return DEFAULT;
    }

    public boolean getTipsTimeOutTag(String tag, boolean defaultValue) {
        Boolean value = mTimeOut.get(tag);
        return value == null ? defaultValue : value;
    }

    public void setTipsTimeOutTag(String tag, boolean timeOut) {
        mTimeOut.put(tag, timeOut);
    }

    public boolean getTipsTimeCounting(String tag, boolean defaultValue) {
        Boolean value = mCounting.get(tag);
        return value == null ? defaultValue : value;
    }

    public void setTipsTimeCounting(String tag, boolean counting) {
        mCounting.put(tag, counting);
    }
}
