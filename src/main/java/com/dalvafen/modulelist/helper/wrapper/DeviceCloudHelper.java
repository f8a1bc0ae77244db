package com.dalvafen.modulelist.helper.wrapper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's cloud storage state, as the device list gives it: whether it supports cloud storage,
 * the service each channel has bought, the marketing switches and the reminders closed on its
 * pages.
 */
public class DeviceCloudHelper {

    private final DeviceInfo mInfo;
    private final BizCacheSPHelper mBizCache = new BizCacheSPHelper();

    public DeviceCloudHelper(DeviceInfo info) {
        mInfo = info;
    }

    /** Whether the device can record to the cloud (whether or not a service is bought). */
    public boolean isSupport() {
        return mInfo.isEnableCloudRecord() || mInfo.isEnableCloudCard();
    }

    /** The service of the channel, or null when it never bought one. */
    public LocalCloudServiceInfo getUsingPackageInfo(int channel) {
        if (mInfo.getCloud_services() != null) {
            for (LocalCloudServiceInfo info : mInfo.getCloud_services()) {
                if (info.getChannel() == channel) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Whether a cloud service was bought for the channel (the device records to the cloud) and,
     * where the list gives the channel's service, it has days left.
     */
    public boolean hasBought(int channel) {
        if (!mInfo.isEnableCloudRecord() || channel < 0 || channel >= Math.max(1, mInfo.getChannel_count())) {
            return false;
        }
        LocalCloudServiceInfo info = getUsingPackageInfo(channel);
        return mInfo.getCloud_services() == null || (info != null && info.getTotalLeftDay() > 0);
    }

    /** The first channel with a service bought, or -1. */
    public int findFirstBoughtChannel() {
        for (int channel = 0; channel < Math.max(1, mInfo.getChannel_count()); channel++) {
            if (hasBought(channel)) {
                return channel;
            }
        }
        return -1;
    }

    /** Whether the free trial ("experience") cloud can still be taken: offered and nothing ever bought. */
    public boolean canBuyExperienceCloud() {
        return isSupport() && mInfo.getTrial_status() == 1 && findFirstBoughtChannel() < 0;
    }

    public List<Integer> getBizMarketingSwitches() {
        return mInfo.getMarketing_switches() != null ? mInfo.getMarketing_switches() : new ArrayList<>();
    }

    public BizCacheSPHelper getBizCacheSPHelper() {
        return mBizCache;
    }

    /** When the playback page's memory-card reminders were last closed, per device. */
    public static class BizCacheSPHelper {

        private static SharedPreferences prefs() {
            return ApplicationHelper.getInstance().getApplication().getSharedPreferences("biz_cache", Context.MODE_PRIVATE);
        }

        public long getPlaybackStorageCloseTime(String uid) {
            return prefs().getLong("playback_storage_close_" + uid, 0L);
        }

        public void setPlaybackStorageCloseTime(String uid, long time) {
            prefs().edit().putLong("playback_storage_close_" + uid, time).apply();
        }

        public long getPlaybackUsageCloseTime(String uid) {
            return prefs().getLong("playback_usage_close_" + uid, 0L);
        }

        public void setPlaybackUsageCloseTime(String uid, long time) {
            prefs().edit().putLong("playback_usage_close_" + uid, time).apply();
        }
    }

}
