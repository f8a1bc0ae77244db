package com.bravora.modulemain.helper;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Cloud rules of 4G devices.
 */
public class LteDevCloudHelper {

    private static final LteDevCloudHelper INSTANCE = new LteDevCloudHelper();

    public static LteDevCloudHelper getInstance() {
        return INSTANCE;
    }

    /** A 4G device may be offered cloud only when it supports cloud storage. */
    public boolean isAllowBuyCloud(DeviceWrapper wrapper) {
        return wrapper != null && (!wrapper.getLTE().isSupport() || wrapper.getCloud().isSupport());
    }
}
