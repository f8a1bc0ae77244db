package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.http.pojo.device.DeviceInfo;

/**
 * A device's cloud storage state, as the device list gives it.
 */
public class DeviceCloudHelper {

    private final DeviceInfo mInfo;

    public DeviceCloudHelper(DeviceInfo info) {
        mInfo = info;
    }

    /** Whether the device can record to the cloud: its capabilities hold 5, 8 or 9. */
    public boolean isSupport() {
        if (mInfo.getCapabilities() != null) {
            for (int capability : mInfo.getCapabilities()) {
                if (capability == 5 || capability == 8 || capability == 9) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a cloud service was bought for the channel (the device records to the cloud). */
    public boolean hasBought(int channel) {
        return mInfo.isEnableCloudRecord() && channel >= 0 && channel < Math.max(1, mInfo.getChannel_count());
    }

    /** The first channel with a bought service, or -1. */
    public int findFirstBoughtChannel() {
        for (int channel = 0; channel < Math.max(1, mInfo.getChannel_count()); channel++) {
            if (hasBought(channel)) {
                return channel;
            }
        }
        return -1;
    }
}
