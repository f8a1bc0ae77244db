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
    private String nvr_type;
    private String device_type;
    private String model;
    private boolean from_share;
    private boolean is_group;
    private boolean monopoly;
    private List<com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo> cloud_services;
    private List<Integer> marketing_switches;
    private List<String> ai_status;
    private LteInfo lte;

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

    public boolean isEnableCloudCard() {
        return enableCloudCard;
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

    public void setCameralist(List<CameraInfo> cameralist) {
        this.cameralist = cameralist;
    }

    public void setThirdDeviceInfo(ThirdDeviceInfo thirdDeviceInfo) {
        this.thirdDeviceInfo = thirdDeviceInfo;
    }

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return thirdDeviceInfo;
    }

    /** Whether only one user may hold the device (it is not shared). */
    public boolean isMonopoly() {
        return monopoly;
    }

    public int[] getCapabilities() {
        return capabilities;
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

    public boolean isFrom_share() {
        return from_share;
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

    public LteInfo getLte() {
        return lte;
    }

    /** The 4G side of a device with a SIM card: its data packages, trial and recharge pages. */
    public static class LteInfo {
        private String iccid;
        private boolean has_package_after_trial;
        private int package_type = -1;
        private int play_once;
        private long trial_start_time;
        private long trial_stop_time;
        private int package_total_times;
        private int package_can_use_cnt;
        private int iot_card_total_times;
        private int iot_card_can_use_cnt;
        private String recharge_url;
        private String official_account_recharge_url;
        private String mini_program_id;
        private String mini_program_path;

        public String getIccid() {
            return iccid;
        }

        public boolean isHas_package_after_trial() {
            return has_package_after_trial;
        }

        public int getPackage_type() {
            return package_type;
        }

        public int getPlay_once() {
            return play_once;
        }

        public long getTrial_start_time() {
            return trial_start_time;
        }

        public long getTrial_stop_time() {
            return trial_stop_time;
        }

        public int getPackage_total_times() {
            return package_total_times;
        }

        public int getPackage_can_use_cnt() {
            return package_can_use_cnt;
        }

        public void setPackage_can_use_cnt(int count) {
            package_can_use_cnt = count;
        }

        public int getIot_card_total_times() {
            return iot_card_total_times;
        }

        public int getIot_card_can_use_cnt() {
            return iot_card_can_use_cnt;
        }

        public void setIot_card_can_use_cnt(int count) {
            iot_card_can_use_cnt = count;
        }

        public String getRecharge_url() {
            return recharge_url;
        }

        public String getOfficial_account_recharge_url() {
            return official_account_recharge_url;
        }

        public String getMini_program_id() {
            return mini_program_id;
        }

        public String getMini_program_path() {
            return mini_program_path;
        }
    }
}
