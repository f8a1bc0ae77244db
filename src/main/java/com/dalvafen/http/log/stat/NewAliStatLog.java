package com.dalvafen.http.log.stat;

import com.nordatra.base.report.JAReporter;
import com.nordatra.base.report.event.Event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event for the Ali log service: the event source, the kind of view it came from
 * and its items; upload hands it to JAReporter.
 */
public class NewAliStatLog {

    private final String mEventSource;
    private final String mViewType;
    private final Map<String, Object> mItems = new LinkedHashMap<>();

    public NewAliStatLog(String eventSource, String viewType) {
        mEventSource = eventSource;
        mViewType = viewType;
    }

    public NewAliStatLog putStatItem(String key, Object value) {
        mItems.put(key, value);
        return this;
    }

    public NewAliStatLog putStatMap(Map<String, Object> map) {
        if (map != null) {
            mItems.putAll(map);
        }
        return this;
    }

    public void upload() {
        Event event = new Event(mEventSource, mEventSource, "ALI", "event", "click");
        Map<String, Object> content = new LinkedHashMap<>(mItems);
        content.put("ViewType", mViewType);
        event.addAll(content);
        JAReporter.report(event);
    }
}
