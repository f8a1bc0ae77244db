package com.dalvafen.device.log.collector;

import java.util.ArrayList;
import java.util.List;

/**
 * The log of the device addition in progress: the messages of its steps and the third-party
 * platform found for the device. A new collector becomes the one in progress; restore gives it
 * back to later steps.
 */
public abstract class AddDeviceLogCollector {

    private static AddDeviceLogCollector sCurrent;

    private final List<String> mMessages = new ArrayList<>();
    private int mThirdType = -1;

    protected AddDeviceLogCollector() {
        synchronized (AddDeviceLogCollector.class) {
            sCurrent = this;
        }
    }

    /** The collector in progress, or null. */
    public static synchronized AddDeviceLogCollector restore() {
        return sCurrent;
    }

    public synchronized AddDeviceLogCollector msg(String msg) {
        mMessages.add(msg);
        return this;
    }

    public synchronized AddDeviceLogCollector cleanMsg() {
        mMessages.clear();
        return this;
    }

    /** The third-party platform: 0 for the maker's own, 1 for LinkVisual. */
    public synchronized AddDeviceLogCollector thirdType(int thirdType) {
        mThirdType = thirdType;
        return this;
    }

    public synchronized List<String> getMessages() {
        return new ArrayList<>(mMessages);
    }

    public synchronized int getThirdType() {
        return mThirdType;
    }
}
