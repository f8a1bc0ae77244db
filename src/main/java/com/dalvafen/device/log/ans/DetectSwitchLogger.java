package com.dalvafen.device.log.ans;

import com.nordatra.base.report.JAReporter;
import com.nordatra.base.report.event.Event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The choice made on the detection guide: the device, whether system notifications are on, and
 * the detection and push switches; upload reports it to the Ans channel.
 */
public class DetectSwitchLogger {

    private final Map<String, Object> mParams = new LinkedHashMap<>();

    public void setModel(String model) {
        mParams.put("model", model);
    }

    public void setDeviceID(String deviceId) {
        mParams.put("device_id", deviceId);
    }

    public void setDeviceAbility(int abilitySet) {
        mParams.put("device_ability", abilitySet);
    }

    public void setDeviceType(int deviceType) {
        mParams.put("device_type", deviceType);
    }

    public void setAbilityServer(String capabilities) {
        mParams.put("ability_server", capabilities);
    }

    /** Whether system notifications are enabled. */
    public void setStatus(boolean notificationsEnabled) {
        mParams.put("notification", notificationsEnabled);
    }

    public void enableDetect(boolean enable) {
        mParams.put("detect", enable);
    }

    public void enablePush(boolean enable) {
        mParams.put("push", enable);
    }

    public void upload() {
        Event event = new Event("detect_switch", "DetectSwitch", "ANS", null, null);
        event.addAll(mParams);
        JAReporter.report(event);
    }
}
