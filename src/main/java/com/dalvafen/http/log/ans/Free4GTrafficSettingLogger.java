package com.dalvafen.http.log.ans;

import com.nordatra.base.report.JAReporter;
import com.nordatra.base.report.event.Event;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The analytics log of a visit to the 4G traffic settings: the device and its package. upload()
 * reports it through the Ans channel.
 */
public class Free4GTrafficSettingLogger {

    private final Map<String, Object> mContent = new LinkedHashMap<>();

    /** The device's capability set and whether it reaches the cloud through the IoT channel. */
    public Free4GTrafficSettingLogger Ability(int[] capabilities, boolean iotChannel) {
        mContent.put("Ability", Arrays.toString(capabilities));
        mContent.put("IotChannel", iotChannel);
        return this;
    }

    public Free4GTrafficSettingLogger DeviceID(String uid) {
        mContent.put("DeviceID", uid);
        return this;
    }

    public Free4GTrafficSettingLogger ChannelCnt(int count) {
        mContent.put("ChannelCnt", count);
        return this;
    }

    public Free4GTrafficSettingLogger Model(String model) {
        mContent.put("Model", model);
        return this;
    }

    public Free4GTrafficSettingLogger DeviceType(String type) {
        mContent.put("DeviceType", type);
        return this;
    }

    /** 0 multi-channel, 2 4G, 1 other. */
    public Free4GTrafficSettingLogger DeviceNetType(int type) {
        mContent.put("DeviceNetType", type);
        return this;
    }

    public Free4GTrafficSettingLogger PackageType(String packageName) {
        mContent.put("PackageType", packageName);
        return this;
    }

    public void upload() {
        Event event = new Event("free_4g_traffic_setting", "Free4GTrafficSetting", "ANS", null, null);
        event.addAll(mContent);
        JAReporter.report(event);
    }
}
