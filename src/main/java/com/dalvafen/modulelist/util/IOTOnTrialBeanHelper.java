package com.dalvafen.modulelist.util;

import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Reads a device's 4G trial from its list entry.
 */
public final class IOTOnTrialBeanHelper {

    private IOTOnTrialBeanHelper() {
    }

    public static IOTOnTrialTipsTool.OnTrialCacheBean getCacheBean(DeviceWrapper wrapper) {
        DeviceInfo.LteInfo lte = wrapper.getInfo().getLte();
        if (lte == null) {
            return new IOTOnTrialTipsTool.OnTrialCacheBean(0, 0, 0, 0, 0, 0);
        }
        return new IOTOnTrialTipsTool.OnTrialCacheBean(lte.getTrial_start_time(), lte.getTrial_stop_time(),
                lte.getPackage_total_times(), lte.getPackage_can_use_cnt(),
                lte.getIot_card_total_times(), lte.getIot_card_can_use_cnt());
    }
}
