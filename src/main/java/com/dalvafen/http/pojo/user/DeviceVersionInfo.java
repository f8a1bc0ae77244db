package com.dalvafen.http.pojo.user;

/**
 * A device's model ("module"), firmware version and channel count, as the server knows them.
 */
public class DeviceVersionInfo {
    private String eseeid;
    private String module;
    private String fwversion;
    private int ch_count;

    public String getEseeid() {
        return eseeid;
    }

    public String getModule() {
        return module;
    }

    public String getFwversion() {
        return fwversion;
    }

    public int getCh_count() {
        return ch_count;
    }
}
