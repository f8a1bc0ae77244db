package com.dalvafen.modulelist.util;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last trial state read for each device's 4G card.
 */
public class IOTOnTrialBeanHelper {

    private static final Map<String, IOTOnTrialTipsTool.OnTrialCacheBean> sBeans = new HashMap<>();

    public static synchronized void putCacheBean(String uid, IOTOnTrialTipsTool.OnTrialCacheBean bean) {
        sBeans.put(uid, bean);
    }

    /** The device's trial state, or an empty one (no trial) while none was read. */
    public static synchronized IOTOnTrialTipsTool.OnTrialCacheBean getCacheBean(DeviceWrapper wrapper) {
        IOTOnTrialTipsTool.OnTrialCacheBean bean = sBeans.get(wrapper.getUID());
        return bean != null ? bean : new IOTOnTrialTipsTool.OnTrialCacheBean();
    }
}
