package com.dalvafen.modulelist.pojo.wrapper;

import com.dalvafen.modulelist.absInterface.LTEAPI;

/**
 * The 4G side of one device. Its SIM card is unknown until the card is read.
 */
public class DeviceLTE implements LTEAPI {

    private final String mUid;
    private final boolean mSupport;

    public DeviceLTE(String uid, boolean support) {
        mUid = uid;
        mSupport = support;
    }

    @Override
    public boolean isSupport() {
        return mSupport;
    }

    @Override
    public String getICCID() {
        return null;
    }
}
