package com.dalvafen.modulelist.util;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The device fields every device statistic carries.
 */
public final class ReportSLSDeviceParamUtils {

    private ReportSLSDeviceParamUtils() {
    }

    public static Map<String, Object> genDeviceParamMap(DeviceWrapper wrapper) {
        Map<String, Object> map = new HashMap<>();
        if (wrapper != null) {
            map.put("DeviceID", wrapper.getUID());
            map.put("DeviceType", wrapper.getDeviceTypeName());
            map.put("Model", wrapper.getModel());
            map.put("ChannelCnt", wrapper.getChannelCount());
        }
        return map;
    }
}
