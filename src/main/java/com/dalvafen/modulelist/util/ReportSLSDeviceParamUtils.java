/*
 * Builds the device part of a statistics event from one DeviceWrapper: its UID, type name and
 * channel count under fixed keys.
 */
package com.dalvafen.modulelist.util;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device fields that go with a statistics event.
 */
public class ReportSLSDeviceParamUtils {

    public static Map<String, Object> genDeviceParamMap(DeviceWrapper wrapper) {
        // LinkedHashMap keeps these keys in the order they are put.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("DeviceID", wrapper.getUID());
        map.put("DeviceType", wrapper.getDeviceTypeName());
        map.put("ChannelCount", wrapper.getChannelCount());
        return map;
    }
}
