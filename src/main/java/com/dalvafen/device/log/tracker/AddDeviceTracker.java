package com.dalvafen.device.log.tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The trail of add-flow pages the user went through, in order.
 */
public class AddDeviceTracker {

    private static final AddDeviceTracker INSTANCE = new AddDeviceTracker();

    private final List<TrackerNode> mTrail = new ArrayList<>();

    public static AddDeviceTracker getInstance() {
        return INSTANCE;
    }

    public synchronized TrackerNode buildPageTrackerNode(String pageName) {
        TrackerNode node = new TrackerNode(pageName);
        mTrail.add(node);
        return node;
    }
}
