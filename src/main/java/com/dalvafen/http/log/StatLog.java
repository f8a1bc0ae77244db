package com.dalvafen.http.log;

import com.nordatra.base.report.JAReporter;
import com.nordatra.base.report.event.Event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain statistics event: a name and its items, reported to the analytics reporters on upload.
 */
public class StatLog {

    private final String mEventName;
    protected final Map<String, Object> mItems = new LinkedHashMap<>();

    public StatLog(String eventName) {
        mEventName = eventName;
    }

    public StatLog putStatItem(String key, String value) {
        mItems.put(key, value);
        return this;
    }

    public Map<String, Object> getItems() {
        return mItems;
    }

    public void upload() {
        Event event = new Event(mEventName, mEventName, "ALI", "app_stat", "stat");
        event.addAll(mItems);
        JAReporter.report(event);
    }
}
