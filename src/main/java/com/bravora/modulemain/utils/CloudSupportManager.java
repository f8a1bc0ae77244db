package com.bravora.modulemain.utils;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Which cloud entries a device offers.
 */
public final class CloudSupportManager {

    private CloudSupportManager() {
    }

    /**
     * For 4G devices: 0 when the cloud entry shows as usual, 1 when it is closed because the
     * device has no cloud storage and none was bought.
     */
    public static Integer purchasedCloud4GDev(DeviceWrapper wrapper) {
        if (wrapper == null || !wrapper.getLTE().isSupport()) {
            return 0;
        }
        return wrapper.getCloud().isSupport() || wrapper.getCloud().findFirstBoughtChannel() >= 0 ? 0 : 1;
    }
}
