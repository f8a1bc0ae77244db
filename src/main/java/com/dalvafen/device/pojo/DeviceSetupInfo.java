package com.dalvafen.device.pojo;

import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;

import java.io.Serializable;

/**
 * Everything the add-device flow knows about the device being added, handed from page to page
 * and from task to task: its ids and credentials, how it is added, the Wi-Fi and pairing data,
 * its third-party binding and what the cloud offers for it.
 */
public class DeviceSetupInfo implements Serializable {

    /** Experience mode: devices are added on the phone only. */
    public static boolean isLocalAPI;

    private String eseeId;
    private String tutkId;
    private String deviceUser;
    private String devicePassword;
    private String serialId;
    private String deviceNick;
    private String module;
    private String capabilities;
    private String detail;
    private int channelCount;
    private int deviceType;
    private int addDeviceWayFrom;
    private int addMode;
    private boolean temp;
    private boolean shareMode;
    private DeviceSetupType type;
    private CodeExtra codeExtra;
    private UserWifi userWifi;
    private String qrSession;
    private String pairCode;
    private ThirdDeviceInfo thirdDeviceInfo;
    private int cloudChannel;
    private int cloudTrialStatus;
    private String cloudUrl;

    public String getEseeId() {
        return eseeId;
    }

    public String getTutkId() {
        return tutkId;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public String getSerialId() {
        return serialId;
    }

    public String getDeviceNick() {
        return deviceNick;
    }

    /** The model. */
    public String getModule() {
        return module;
    }

    /** The capabilities the server lists for the device. */
    public String getCapabilities() {
        return capabilities;
    }

    public String getDetail() {
        return detail;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getDeviceType() {
        return deviceType;
    }

    /** The way the user started adding (7: from the 4G multi-net guide). */
    public int getAddDeviceWayFrom() {
        return addDeviceWayFrom;
    }

    /** The add mode (3: by scanning a share). */
    public int getAddMode() {
        return addMode;
    }

    /** A temporary setup: the camera is paired without a server session. */
    public boolean isTemp() {
        return temp;
    }

    public boolean shouldAddWithShareMode() {
        return shareMode;
    }

    public DeviceSetupType getType() {
        return type;
    }

    public void setType(DeviceSetupType type) {
        this.type = type;
    }

    public CodeExtra getCodeExtra() {
        return codeExtra;
    }

    public UserWifi getUserWifi() {
        return userWifi;
    }

    public String getQrSession() {
        return qrSession;
    }

    public void setQrSession(String qrSession) {
        this.qrSession = qrSession;
    }

    public String getPairCode() {
        return pairCode;
    }

    public void setPairCode(String pairCode) {
        this.pairCode = pairCode;
    }

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return thirdDeviceInfo;
    }

    public void setThirdDeviceInfo(ThirdDeviceInfo thirdDeviceInfo) {
        this.thirdDeviceInfo = thirdDeviceInfo;
    }

    /** The first channel whose cloud storage cannot be bought. */
    public int getCloudChannel() {
        return cloudChannel;
    }

    public void setCloudChannel(int cloudChannel) {
        this.cloudChannel = cloudChannel;
    }

    public int getCloudTrialStatus() {
        return cloudTrialStatus;
    }

    public void setCloudTrialStatus(int cloudTrialStatus) {
        this.cloudTrialStatus = cloudTrialStatus;
    }

    /** The image of the cloud storage offer. */
    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }
}
