package com.dalvafen.bussiness.device.base;

import com.dalvafen.bussiness.device.option.Options;

/**
 * One channel (camera) of a device.
 */
public class MonitorCamera {

    private final MonitorDevice mDevice;
    private final int mChannel;

    MonitorCamera(MonitorDevice device, int channel) {
        mDevice = device;
        mChannel = channel;
    }

    public int getChannel() {
        return mChannel;
    }

    public MonitorDevice getDevice() {
        return mDevice;
    }

    public Options getOptions() {
        return mDevice.getOptions(mChannel);
    }
}
