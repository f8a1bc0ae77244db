package com.dalvafen.bussiness.device.base;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.pojo.device.DeviceInfo;

/**
 * A camera or recorder reached over the P2P connection. It keeps one option cache per channel;
 * sessions started from them connect when needed and close again when told to.
 */
public class MonitorDevice {

    private final DeviceInfo mInfo;
    private final Options[] mOptions;
    private volatile boolean mConnected;

    public MonitorDevice(DeviceInfo info) {
        mInfo = info;
        mOptions = new Options[Math.max(1, info.getChannel_count())];
        for (int i = 0; i < mOptions.length; i++) {
            mOptions[i] = new Options(this, i);
        }
    }

    public DeviceInfo getInfo() {
        return mInfo;
    }

    /** The options of the device itself, kept with its first channel. */
    public Options getOptions() {
        return mOptions[0];
    }

    public Options getOptions(int channel) {
        return mOptions[channel];
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void setConnected(boolean connected) {
        mConnected = connected;
    }
}
