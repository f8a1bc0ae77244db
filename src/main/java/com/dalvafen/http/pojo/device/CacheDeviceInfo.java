package com.dalvafen.http.pojo.device;

/**
 * The stored global info of a device: its connect key (the device id) and model ("device type"),
 * firmware version and channel count. The model is empty while none was stored.
 */
public class CacheDeviceInfo {
    private String connectKey;
    private String deviceType;
    private String fwVersion;
    private int channelCount;

    public String getConnectKey() {
        return connectKey;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
