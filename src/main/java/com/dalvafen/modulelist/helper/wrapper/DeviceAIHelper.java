package com.dalvafen.modulelist.helper.wrapper;

/**
 * A device's AI service state: its AI packages.
 */
public class DeviceAIHelper {

    private final AIPackageListHelper mAIPackageListHelper;

    public DeviceAIHelper(String eseeId) {
        mAIPackageListHelper = new AIPackageListHelper(eseeId);
    }

    public AIPackageListHelper getAIPackageListHelper() {
        return mAIPackageListHelper;
    }
}
