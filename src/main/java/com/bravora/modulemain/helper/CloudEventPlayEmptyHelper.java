package com.bravora.modulemain.helper;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Why a day of cloud playback is empty.
 */
public final class CloudEventPlayEmptyHelper {

    public static final int STATUS_NO_VIDEO = 0;
    public static final int STATUS_EXPIRING = 1;
    public static final int STATUS_DATE_NOT_PURCHASED = 2;
    public static final int STATUS_NO_MOVEMENT = 3;
    public static final int STATUS_CLOUD_STARTING = 4;
    public static final int STATUS_NO_UPLOAD = 5;
    public static final int STATUS_UPGRADING = 6;

    /** A service this close to its end counts as expiring. */
    private static final int EXPIRING_DAYS = 3;
    private static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000L;

    private CloudEventPlayEmptyHelper() {
    }

    /** The reason for the empty day holding timeInMillis (local wall-clock time written as GMT). */
    public static int getDeviceCurrentStatus(DeviceWrapper wrapper, int channel, long timeInMillis) {
        if (wrapper == null || !wrapper.getCloud().hasBought(channel)) {
            return STATUS_NO_VIDEO;
        }
        LocalCloudServiceInfo info = wrapper.getCloud().getUsingPackageInfo(channel);
        // a device whose cloud data lists no services records to the cloud without a known service
        if (info != null && info.getTotalLeftDay() <= EXPIRING_DAYS) {
            return STATUS_EXPIRING;
        }
        long now = System.currentTimeMillis() + java.util.TimeZone.getDefault().getRawOffset();
        if (info != null && info.getServiceInfo() != null && info.getServiceInfo().getCloud_days() > 0
                && now - timeInMillis > info.getServiceInfo().getCloud_days() * DAY_IN_MILLIS) {
            return STATUS_DATE_NOT_PURCHASED;
        }
        Options options = wrapper.getDevice().getOptions(channel);
        if (Boolean.FALSE.equals(options.isMotionEnabled(true))) {
            return STATUS_NO_MOVEMENT;
        }
        return STATUS_NO_UPLOAD;
    }

    /** Days left in the channel's cloud service (0 without one). */
    public static int getCloudLeftDay(DeviceWrapper wrapper, int channel) {
        LocalCloudServiceInfo info = wrapper == null ? null : wrapper.getCloud().getUsingPackageInfo(channel);
        return info == null ? 0 : info.getTotalLeftDay();
    }
}
