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
    private boolean lte;
    private boolean battery;
    private boolean enableAlarmMessage;
    private boolean supportAI;
    private boolean from_share;
    private String nvr_type;
    private String device_type;
    private String model;
    private boolean is_group;
    private boolean monopoly;
    private List<com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo> cloud_services;
    private List<Integer> marketing_switches;
    private List<String> ai_status;
    private List<com.dalvafen.http.pojo.cloud.TransferableServiceBean> transferable_services;
    private List<com.dalvafen.http.pojo.cloud.CloudServiceInfo> idle_services;
    // the app's demo device, a device reached by its IP or DDNS address
    private boolean demo;
    private boolean ip_ddns;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isSupportAI() {
        return supportAI;
    }

    public boolean isFrom_share() {
        return from_share;
    }

    public boolean isEnableAlarmMessage() {
        return enableAlarmMessage;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    /** Whether the device records to the cloud, that is, has a cloud service. */
    public boolean isEnableCloudRecord() {
        return enableCloudRecord;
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

    public void setThirdDeviceInfo(ThirdDeviceInfo thirdDeviceInfo) {
        this.thirdDeviceInfo = thirdDeviceInfo;
    }

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return thirdDeviceInfo;
    }

    public int[] getCapabilities() {
        return capabilities;
    }

    /** Whether the device goes online through a 4G SIM card. */
    public boolean isLte() {
        return lte;
    }

    /** Whether the device runs on a battery. */
    public boolean isBattery() {
        return battery;
    }

    public boolean isEnableCloudCard() {
        return enableCloudCard;
    }

    /** Whether only one user may hold the device (it is not shared). */
    public boolean isMonopoly() {
        return monopoly;
    }

    public int getTrial_status() {
        return trial_status;
    }

    /** "nvr" for a recorder, else null. */
    public String getNvr_type() {
        return nvr_type;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getModel() {
        return model;
    }

    public boolean isIs_group() {
        return is_group;
    }

    /** The cloud service of each channel that has one. */
    public List<com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo> getCloud_services() {
        return cloud_services;
    }

    /** The marketing strategies the server switched on for the device. */
    public List<Integer> getMarketing_switches() {
        return marketing_switches;
    }

    /** The AI service state of each channel (AIPackageServiceStatus names). */
    public List<String> getAi_status() {
        return ai_status;
    }

    /** The user's cloud services that could be moved to this device. */
    public List<com.dalvafen.http.pojo.cloud.TransferableServiceBean> getTransferable_services() {
        return transferable_services;
    }

    /** Cloud services bound to the device's hardware but not in use. */
    public List<com.dalvafen.http.pojo.cloud.CloudServiceInfo> getIdle_services() {
        return idle_services;
    }

    public boolean isDemo() {
        return demo;
    }

    public boolean isIp_ddns() {
        return ip_ddns;
    }
}
