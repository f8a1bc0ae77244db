package com.dalvafen.http.pojo.device;

import java.util.List;

/**
 * A device as the server's device list holds it: its ids, credentials, channels and cloud state.
 */
public class DeviceInfo {
    private String eseeid;
    private String tutkid;
    private String system;
    private String nickname;
    private String device_user;
    private String device_password;
    private String serial_id;
    private String verify;
    private String port;
    private int channel_count;
    private List<CameraInfo> cameralist;
    private ThirdDeviceInfo thirdDeviceInfo;
    private int[] capabilities;
    private boolean enableCloudRecord;
    private boolean enableCloudCard;
    private int trial_status;
    // a group of devices listed as one, the app's demo device, a device reached by IP or DDNS
    // address, a device another account shared with this one
    private boolean group;
    private boolean demo;
    private boolean ip_ddns;
    private boolean share;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getDevice_user() {
        return device_user;
    }

    public void setDevice_user(String device_user) {
        this.device_user = device_user;
    }

    public String getDevice_password() {
        return device_password;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public void setSerial_id(String serial_id) {
        this.serial_id = serial_id;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getPort() {
        return port;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public List<CameraInfo> getCameralist() {
        return cameralist;
    }

    public void setCameralist(List<CameraInfo> cameralist) {
        this.cameralist = cameralist;
    }

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return thirdDeviceInfo;
    }

    public int[] getCapabilities() {
        return capabilities;
    }

    /** Whether the device records to the cloud, that is, has a cloud service. */
    public boolean isEnableCloudRecord() {
        return enableCloudRecord;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isDemo() {
        return demo;
    }

    public boolean isIp_ddns() {
        return ip_ddns;
    }

    public boolean isShare() {
        return share;
    }

    public void setThirdDeviceInfo(ThirdDeviceInfo thirdDeviceInfo) {
        this.thirdDeviceInfo = thirdDeviceInfo;
    }
}
