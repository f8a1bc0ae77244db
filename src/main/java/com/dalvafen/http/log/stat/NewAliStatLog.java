package com.dalvafen.http.log.stat;

import com.nordatra.base.report.JAReporter;
import com.nordatra.base.report.event.Event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A statistics event of a page element (its source event and the kind of view it came from),
 * reported to the Ali log service on upload.
 */
public class NewAliStatLog {

    private final String mEventSource;
    private final Map<String, Object> mItems = new LinkedHashMap<>();

    public NewAliStatLog(String eventSource, String viewType) {
        mEventSource = eventSource;
        mItems.put("view_type", viewType);
    }

    public NewAliStatLog putStatItem(String key, Object value) {
        mItems.put(key, value);
        return this;
    }

    public NewAliStatLog putStatMap(Map<String, ?> map) {
        if (map != null) {
            mItems.putAll(map);
        }
        return this;
    }

    public Map<String, Object> getItems() {
        return mItems;
    }

    public void upload() {
        Event event = new Event(mEventSource, mEventSource, "ALI", "app_stat", "stat");
        event.addAll(mItems);
        JAReporter.report(event);
    }
}
