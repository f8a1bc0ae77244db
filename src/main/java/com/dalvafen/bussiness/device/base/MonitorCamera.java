package com.dalvafen.bussiness.device.base;

/**
 * One channel (camera) of a device.
 */
public class MonitorCamera {

    private final MonitorDevice mDevice;
    private final int mChannel;

    public MonitorCamera(MonitorDevice device, int channel) {
        mDevice = device;
        mChannel = channel;
    }
}
