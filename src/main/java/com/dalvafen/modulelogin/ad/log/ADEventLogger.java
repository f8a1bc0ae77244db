package com.dalvafen.modulelogin.ad.log;

import com.nordatra.base.report.JAReporter;
import com.nordatra.base.report.event.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * The revenue log of one ad event (fill, show, click, close) of a placement: the network, eCPM
 * and TopOn segment of the ad, reported to the analytics.
 */
public class ADEventLogger {

    private final String mEvent;
    private String mPlatform;
    private double mEcpm;
    private String mGroupId;

    public ADEventLogger(String event) {
        mEvent = event;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setEcpm(double ecpm) {
        mEcpm = ecpm;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void report(String placementId, String placementName, String message) {
        Event event = new Event(mEvent, mEvent, "ANS", "ad", mEvent);
        Map<String, Object> content = new HashMap<>();
        content.put("placement_id", placementId);
        content.put("placement_name", placementName);
        content.put("platform", mPlatform);
        content.put("ecpm", mEcpm);
        content.put("group_id", mGroupId);
        content.put("message", message);
        event.addAll(content);
        JAReporter.report(event);
    }
}
