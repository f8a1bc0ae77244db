package com.dalvafen.modulelist.helper;

import com.nordatra.base.report.JAReporter;
import com.nordatra.base.report.event.Event;

/**
 * The add-device analytics events of the version 3 flow: clicks and page stays, by event id.
 */
public class AddDeviceLogV3EventHelper {

    private static final AddDeviceLogV3EventHelper INSTANCE = new AddDeviceLogV3EventHelper();

    public static AddDeviceLogV3EventHelper getInstance() {
        return INSTANCE;
    }

    public void setPageClickEvent(String eventId) {
        JAReporter.report(new Event(eventId, "PageClick", "ANS", null, null));
    }

    /** How long the page was shown, in seconds. */
    public void setPageStayEvent(String eventId, long seconds) {
        Event event = new Event(eventId, "PageStay", "ANS", null, null);
        event.addAll(java.util.Collections.<String, Object>singletonMap("seconds", seconds));
        JAReporter.report(event);
    }
}
