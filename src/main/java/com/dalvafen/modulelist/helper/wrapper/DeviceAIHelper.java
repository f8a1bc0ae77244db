package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.helper.constant.AIPackageServiceStatus;

import java.util.List;

/**
 * A device's AI service state: its AI packages.
 */
public class DeviceAIHelper {

    private final AIPackageListHelper mAIPackageListHelper;
    private DeviceInfo mInfo;

    public DeviceAIHelper(String eseeId) {
        mAIPackageListHelper = new AIPackageListHelper(eseeId);
    }

    public DeviceAIHelper(DeviceInfo info) {
        this(info.getEseeid());
        mInfo = info;
    }

    /**
     * The AI service state of a channel: as the device list gives it, else in service while an
     * AI package is in use, else not supported.
     */
    public AIPackageServiceStatus getAISimpleState(int channel) {
        List<String> states = mInfo == null ? null : mInfo.getAi_status();
        if (states != null && channel >= 0 && channel < states.size()) {
            try {
                return AIPackageServiceStatus.valueOf(states.get(channel));
            } catch (IllegalArgumentException e) {
                return AIPackageServiceStatus.NOT_SUPPORTED;
            }
        }
        return mAIPackageListHelper.queryCurrentUsePackageInfo() != null ? AIPackageServiceStatus.IN_SERVICE : AIPackageServiceStatus.NOT_SUPPORTED;
    }

    public AIPackageListHelper getAIPackageListHelper() {
        return mAIPackageListHelper;
    }
}
