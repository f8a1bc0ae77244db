package com.dalvafen.modulelist.helper.wrapper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.http.business.EseeCloudApi;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServicesInfo;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.TransferableServiceBean;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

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
    /** The services as the cloud last reported them (loadServices); until then the list's. */
    private volatile CloudServicesInfo mLoaded;

    public DeviceCloudHelper(DeviceInfo info) {
        mInfo = info;
    }

    /** Whether the device can record to the cloud (whether or not a service is bought). */
    public boolean isSupport() {
        return mInfo.isEnableCloudRecord() || mInfo.isEnableCloudCard();
    }

    /** The service of the channel, or null when it never bought one. */
    public LocalCloudServiceInfo getUsingPackageInfo(int channel) {
        if (services() != null) {
            for (LocalCloudServiceInfo info : services()) {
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
        return services() == null || (info != null && info.getTotalLeftDay() > 0);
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

    /** The services loaded; true when the cloud answered. */
    public interface OnServicesLoaded {
        void onLoaded(boolean success);
    }

    private List<LocalCloudServiceInfo> services() {
        CloudServicesInfo loaded = mLoaded;
        return loaded != null && loaded.getCloudServices() != null ? loaded.getCloudServices() : mInfo.getCloud_services();
    }

    /** Reloads the device's services from the cloud; the callback (may be null) hears the outcome. */
    public void loadServices(OnServicesLoaded callback) {
        EseeCloudApi.getCloudServices(mInfo.getEseeid(), new IHttpObserver<CloudServicesInfo>() {
            @Override
            public void onHttpSuccess(String requestTag, CloudServicesInfo response) {
                if (response != null) {
                    mLoaded = response;
                }
                if (callback != null) {
                    callback.onLoaded(response != null);
                }
            }

            @Override
            public void onHttpError(String requestTag, int errCode, HttpError error) {
                if (callback != null) {
                    callback.onLoaded(false);
                }
            }
        });
    }

    public LocalCloudServiceInfo getCloudInfo(int channel) {
        return getUsingPackageInfo(channel);
    }

    /** Whether the channel's service is bound to the channel (and so records it). */
    public boolean hasBound(int channel) {
        LocalCloudServiceInfo info = getUsingPackageInfo(channel);
        return info != null && info.isBound();
    }

    /** Days since the channel's service ended; 0 or less while it runs or without one. */
    public int getExpireDay(int channel) {
        LocalCloudServiceInfo info = getUsingPackageInfo(channel);
        return info == null ? 0 : info.getExpireDay();
    }

    /** Days left in the channel's current package. */
    public int getEndTime(int channel) {
        LocalCloudServiceInfo info = getUsingPackageInfo(channel);
        return info == null ? 0 : info.getLeftDay();
    }

    public boolean isFreeService(int channel) {
        LocalCloudServiceInfo info = getUsingPackageInfo(channel);
        return info != null && info.getServiceInfo() != null && info.getServiceInfo().isFree();
    }

    public boolean isYearPackage(int channel) {
        LocalCloudServiceInfo info = getUsingPackageInfo(channel);
        return info != null && info.getServiceInfo() != null && info.getServiceInfo().isYear();
    }

    /** Services bound to the device's hardware but idle. */
    public List<CloudServiceInfo> getIdleServices() {
        CloudServicesInfo loaded = mLoaded;
        List<CloudServiceInfo> list = loaded != null ? loaded.getIdleServices() : mInfo.getIdle_services();
        return list != null ? list : new ArrayList<>();
    }

    /** The user's services that could be moved to the device. */
    public List<TransferableServiceBean> getTransferableServices() {
        CloudServicesInfo loaded = mLoaded;
        List<TransferableServiceBean> list = loaded != null ? loaded.getTransferableServices() : mInfo.getTransferable_services();
        return list != null ? list : new ArrayList<>();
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
