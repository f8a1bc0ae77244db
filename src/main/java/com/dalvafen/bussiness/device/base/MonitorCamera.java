/*
 * Pairs a device with one channel number and keeps no state of its own beyond the two.
 */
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

    public int getChannel() {
        return mChannel;
    }

    public MonitorDevice getDevice() {
        return mDevice;
    }

    /**
     * Indexes the device's option array, so a channel outside it throws
     * ArrayIndexOutOfBoundsException.
     */
    public com.dalvafen.bussiness.device.option.Options getOptions() {
        return mDevice.getOptions(mChannel);
    }
}
