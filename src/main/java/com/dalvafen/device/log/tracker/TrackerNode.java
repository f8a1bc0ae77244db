package com.dalvafen.device.log.tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One page of the add flow that the user reached, with its parameters.
 */
public class TrackerNode {

    private final String mPageName;
    private final long mTime = System.currentTimeMillis();
    private final Map<String, String> mParams = new LinkedHashMap<>();

    TrackerNode(String pageName) {
        mPageName = pageName;
    }

    public TrackerNode appendDeviceID2Params(String eseeId) {
        mParams.put("device_id", eseeId);
        return this;
    }

    @Override
    public String toString() {
        return mPageName + "@" + mTime + mParams;
    }
}
