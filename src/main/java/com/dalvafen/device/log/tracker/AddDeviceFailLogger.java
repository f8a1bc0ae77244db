package com.dalvafen.device.log.tracker;

import com.nordatra.base.report.JAReporter;
import com.nordatra.base.report.event.Event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One visit of the add-failed page: when it started and ended, the device and add way, whether
 * the user left the flow and what they did; upload reports it.
 */
public class AddDeviceFailLogger {

    private final Map<String, Object> mParams = new LinkedHashMap<>();

    public void recordPageStartTime() {
        mParams.put("start_time", System.currentTimeMillis());
    }

    public void recordPageEndTime() {
        mParams.put("end_time", System.currentTimeMillis());
    }

    public void recordAddDeviceID(String eseeId) {
        mParams.put("device_id", eseeId);
    }

    public void recordAddDeviceWay(int way) {
        mParams.put("add_way", way);
    }

    /** The user left the add flow from the page. */
    public void recordExitClick() {
        mParams.put("exit", true);
    }

    public void recordBehavior(String behavior) {
        mParams.put("behavior", behavior);
    }

    public void upload() {
        Event event = new Event("add_device_fail", "AddDeviceFail", "ANS", null, null);
        event.addAll(mParams);
        JAReporter.report(event);
    }
}
