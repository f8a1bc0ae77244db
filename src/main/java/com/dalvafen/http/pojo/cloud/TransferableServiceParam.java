package com.dalvafen.http.pojo.cloud;

/**
 * One device in a transferable-services query: its id, its SIM's ICCID ("" when none), its model
 * and its network type (1 LTE, 0 other).
 */
public class TransferableServiceParam {
    private String deviceId;
    private String iccid;
    private String deviceModel;
    private int networkType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }
}
