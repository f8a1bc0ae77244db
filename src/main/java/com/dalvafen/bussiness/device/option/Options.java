package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The option groups of one channel as the device last reported them, and the sessions that read
 * and write them. A value the device has not reported yet is null.
 */
public class Options {

    static final String GROUP_ALARM = "alarm";
    static final String GROUP_ALARM_V2 = "alarmV2";
    static final String GROUP_DEVICE_INFO = "deviceInfo";
    static final String GROUP_CAPABILITY_SET = "capabilitySet";
    static final String GROUP_SYSTEM = "system";
    static final String GROUP_DEVICE_ADD = "deviceAdd";
    static final String GROUP_TF_CARD = "TFcard";
    static final String GROUP_NETWORK = "network";
    static final String GROUP_PTZ = "ptz";

    private final MonitorDevice mDevice;
    private final int mChannel;
    private final Map<String, JsonElement> mGroups = new ConcurrentHashMap<>();

    public Options(MonitorDevice device, int channel) {
        mDevice = device;
        mChannel = channel;
    }

    public int getChannel() {
        return mChannel;
    }

    public GetOptionSession newGetSession() {
        return new GetOptionSession(mDevice, this);
    }

    public SetOptionSession newSetSession() {
        return new SetOptionSession(mDevice, this);
    }

    void apply(JsonObject groups) {
        for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
            JsonElement old = mGroups.get(group.getKey());
            if (old != null && old.isJsonObject() && group.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> field : group.getValue().getAsJsonObject().entrySet()) {
                    old.getAsJsonObject().add(field.getKey(), field.getValue());
                }
            } else {
                mGroups.put(group.getKey(), group.getValue());
            }
        }
    }

    private JsonElement field(String group, String field) {
        JsonElement value = mGroups.get(group);
        if (value == null || !value.isJsonObject()) {
            return null;
        }
        JsonElement result = value.getAsJsonObject().get(field);
        return result == null || result.isJsonNull() ? null : result;
    }

    private Boolean flag(String group, String field) {
        JsonElement value = field(group, field);
        return value == null ? null : value.getAsBoolean();
    }

    /** Motion detection; with orV2, the V2 alarm switch stands in when the device has no motion setting. */
    public Boolean isMotionEnabled(boolean orV2) {
        Boolean enabled = flag(GROUP_ALARM, "MotionDetection");
        return enabled == null && orV2 ? getAlarmEnableV2() : enabled;
    }

    /** Motion alarm push; with orV2, the V2 alarm push stands in when the device has no motion push. */
    public Boolean isPushEnabled(boolean orV2) {
        Boolean enabled = flag(GROUP_ALARM, "MotionPush");
        return enabled == null && orV2 ? getAlarmPushEnableV2() : enabled;
    }

    public Boolean getAlarmEnableV2() {
        return flag(GROUP_ALARM_V2, "AlarmEnable");
    }

    public Boolean getAlarmPushEnableV2() {
        return flag(GROUP_ALARM_V2, "AlarmPushEnable");
    }

    /** The firmware version. */
    public String getVersion() {
        JsonElement value = field(GROUP_DEVICE_INFO, "FWVersion");
        return value == null ? null : value.getAsString();
    }

    private String text(String group, String field) {
        JsonElement value = field(group, field);
        return value == null ? null : value.getAsString();
    }

    /** The memory card's state: "ok", "no_tfcard", "exception", "abnormal", "no_format", "force_format". */
    public String getTFCardStatus() {
        return text(GROUP_TF_CARD, "Status");
    }

    /** The card's size and its free space, in MB, as the device writes them. */
    public String getTFCardTotalSpace() {
        return text(GROUP_TF_CARD, "TotalSpace");
    }

    public String getTFCardLeaveSpace() {
        return text(GROUP_TF_CARD, "LeaveSpace");
    }

    /** Whether the device has more than one network (4G and Wi-Fi); null when not reported. */
    public Boolean supportMultiNet() {
        return flag(GROUP_NETWORK, "MultiNet");
    }

    /** The network the device works on now ("Gsm" for 4G, "Wifi", ...). */
    public String getCurNetworkV2() {
        return text(GROUP_NETWORK, "CurNetwork");
    }

    /** The configured network mode; with orCurrent, the network in use stands in when none is set. */
    public String getNetworkModeV2(boolean orCurrent) {
        String mode = text(GROUP_NETWORK, "Mode");
        return mode == null && orCurrent ? getCurNetworkV2() : mode;
    }

    /** The ICCID of the device's SIM card. */
    public String getLTEICCID() {
        return text(GROUP_NETWORK, "ICCID");
    }

    /** The model. */
    public String getModel() {
        JsonElement value = field(GROUP_DEVICE_INFO, "Model");
        return value == null ? null : value.getAsString();
    }

    private JsonElement detectField(String field, boolean orV2) {
        JsonElement value = field(GROUP_ALARM, field);
        return value == null && orV2 ? field(GROUP_ALARM_V2, field) : value;
    }

    /** Human (smart) detection. */
    public Boolean isSmartDetectEnable() {
        JsonElement value = detectField("SmartDetect", true);
        return value == null ? null : value.getAsBoolean();
    }

    /** The detection schedule as the device keeps it: a JSON list of {Weekday, BeginTime, EndTime}. */
    public String getDetectSch(boolean orV2) {
        JsonElement value = detectField("DetectSch", orV2);
        return value == null ? null : value.getAsString();
    }

    /** The work mode: "standard", "realtime" or "custom". */
    public String getDetectWorkModeType(boolean orV2) {
        JsonElement value = detectField("WorkMode", orV2);
        return value == null ? null : value.getAsString();
    }

    /** Whether the live view may be opened at any time (the realtime work mode's view list). */
    public boolean getRealtimeView(boolean orV2) {
        JsonElement value = detectField("RealViewTimeList", orV2);
        return value != null && value.getAsBoolean();
    }
}
