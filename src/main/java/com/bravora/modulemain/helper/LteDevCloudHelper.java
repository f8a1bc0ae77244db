package com.bravora.modulemain.helper;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * The cloud entrance of 4G devices.
 */
public class LteDevCloudHelper {

    private static final LteDevCloudHelper INSTANCE = new LteDevCloudHelper();

    public static LteDevCloudHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the 4G device may buy cloud storage: the server offers it cloud recording. */
    public boolean isAllowBuyCloud(DeviceWrapper wrapper) {
        return wrapper.getInfo().isEnableCloudRecord();
    }
}
