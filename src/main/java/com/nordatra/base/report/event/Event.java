package com.nordatra.base.report.event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: its id and name, the platform it goes to ("ANS", "ALI", or any other value
 * for both), the Ali logstore and operation it is sent under, the time it happened and its
 * properties.
 */
public class Event {

    private final String eventId;
    private final String eventName;
    private final String platform;
    private final String logStore;
    private final String operation;
    private long eventTime;
    private final Map<String, Object> content = new LinkedHashMap<>();

    public Event(String eventId, String eventName, String platform, String logStore, String operation) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.platform = platform;
        this.logStore = logStore;
        this.operation = operation;
        this.eventTime = System.currentTimeMillis();
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getLogStore() {
        return logStore;
    }

    public String getOperation() {
        return operation;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void addAll(Map<String, Object> params) {
        content.putAll(params);
    }

    /**
     * The properties with the event time.
     */
    public Map<String, Object> getContent() {
        Map<String, Object> map = new LinkedHashMap<>(content);
        map.put("EventTime", eventTime);
        return map;
    }

    public String toSimpleString() {
        return "Event{" + eventId + ", " + eventName + ", " + platform + ", " + logStore + ", " + operation + "}";
    }
}
