package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.modulelist.helper.constant.AIPackageServiceStatus;

import com.dalvafen.http.pojo.device.DeviceInfo;

/**
 * A device's AI service state: its AI packages.
 */
public class DeviceAIHelper {

    private final DeviceInfo mInfo;
    private final AIPackageListHelper mAIPackageListHelper;

    public DeviceAIHelper(DeviceInfo info) {
        mInfo = info;
        mAIPackageListHelper = new AIPackageListHelper(info.getEseeid());
    }

    /** Whether the device can run the AI service. */
    public boolean deviceIsSupportAI() {
        return mInfo.isSupportAI();
    }

    /** Whether an AI package of the device is running now, as last fetched (the device list fetches them). */
    public boolean isAIPackageIsService(int channel) {
        return mAIPackageListHelper.queryCurrentUsePackageInfo() != null;
    }

    public AIPackageListHelper getAIPackageListHelper() {
        return mAIPackageListHelper;
    }

    /**
     * The AI service state of a channel: as the device list gives it, else in service while an AI
     * package runs, not activated when the device supports AI, else not supported.
     */
    public AIPackageServiceStatus getAISimpleState(int channel) {
        java.util.List<String> states = mInfo.getAi_status();
        if (states != null && channel >= 0 && channel < states.size()) {
            try {
                return AIPackageServiceStatus.valueOf(states.get(channel));
            } catch (IllegalArgumentException e) {
                return AIPackageServiceStatus.NOT_SUPPORTED;
            }
        }
        if (isAIPackageIsService(channel)) {
            return AIPackageServiceStatus.IN_SERVICE;
        }
        return deviceIsSupportAI() ? AIPackageServiceStatus.NOT_ACTIVATED : AIPackageServiceStatus.NOT_SUPPORTED;
    }
}
