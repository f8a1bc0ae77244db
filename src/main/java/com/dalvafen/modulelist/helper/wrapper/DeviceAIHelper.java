package com.dalvafen.modulelist.helper.wrapper;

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

    /** Whether an AI package of the device is running now, as last fetched. */
    public boolean isAIPackageIsService(int channel) {
        return mAIPackageListHelper.queryCurrentUsePackageInfo() != null;
    }

    public AIPackageListHelper getAIPackageListHelper() {
        return mAIPackageListHelper;
    }
}
