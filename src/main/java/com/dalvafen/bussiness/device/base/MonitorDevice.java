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
    private final MonitorCamera[] mCameras;
    private volatile boolean mConnected;

    public MonitorDevice(DeviceInfo info) {
        mInfo = info;
        mOptions = new Options[Math.max(1, info.getChannel_count())];
        for (int i = 0; i < mOptions.length; i++) {
            mOptions[i] = new Options(this, i);
        }
        mCameras = new MonitorCamera[mOptions.length];
        for (int i = 0; i < mCameras.length; i++) {
            mCameras[i] = new MonitorCamera(this, i);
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

    public MonitorCamera getCamera(int channel) {
        return mCameras[channel];
    }

    public int getChannelCount() {
        return mInfo.getChannel_count();
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void setConnected(boolean connected) {
        mConnected = connected;
    }
}
