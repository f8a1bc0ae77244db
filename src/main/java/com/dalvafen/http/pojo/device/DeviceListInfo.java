package com.dalvafen.http.pojo.device;

import java.util.List;

/**
 * The reply of the device list (V3): the account's devices.
 */
public class DeviceListInfo {
    private String ack;
    private String msg;
    private List<DeviceInfo> list;

    public String getAck() {
        return ack;
    }

    public List<DeviceInfo> getList() {
        return list;
    }
}
