package com.dalvafen.modulelist.helper;

import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.helper.constant.AIPackageServiceStatus;

/**
 * A device's AI services per channel, as its list entry gives them.
 */
public class DeviceAIHelper {

    private final DeviceInfo mInfo;

    public DeviceAIHelper(DeviceInfo info) {
        mInfo = info;
    }

    public AIPackageServiceStatus getAISimpleState(int channel) {
        if (mInfo.getAi_status() == null || channel < 0 || channel >= mInfo.getAi_status().size()) {
            return AIPackageServiceStatus.NOT_SUPPORTED;
        }
        try {
            return AIPackageServiceStatus.valueOf(mInfo.getAi_status().get(channel));
        } catch (IllegalArgumentException e) {
            return AIPackageServiceStatus.NOT_SUPPORTED;
        }
    }
}
