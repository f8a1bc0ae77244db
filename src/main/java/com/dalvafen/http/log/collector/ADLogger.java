/*
 * Builds one ad log as an ordered map. The constructor records the ad area under "from". Each
 * setter adds one item and returns this same logger, so calls can be chained before upload wraps
 * the map in an Event for JAReporter.
 */
package com.dalvafen.http.log.collector;

import com.nordatra.base.report.JAReporter;
import com.nordatra.base.report.event.Event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad log of one ad area (fromFlag), reported to the analytics reporters.
 */
public class ADLogger implements ADLogCollector {

    private final Map<String, Object> mItems = new LinkedHashMap<>();

    public ADLogger(int fromFlag) {
        mItems.put("from", fromFlag);
    }

    @Override
    public ADLogCollector click() {
        // Only true is ever written here, so a log without a click has no "click" key at all, not
        // a false one.
        mItems.put("click", true);
        return this;
    }

    @Override
    public ADLogCollector show(boolean show) {
        mItems.put("show", show);
        return this;
    }

    @Override
    public ADLogCollector adId(String adId) {
        mItems.put("ad_id", adId);
        return this;
    }

    @Override
    public ADLogCollector mediaUrl(String mediaUrl) {
        mItems.put("media_url", mediaUrl);
        return this;
    }

    @Override
    public ADLogCollector skipUrl(String skipUrl) {
        mItems.put("skip_url", skipUrl);
        return this;
    }

    @Override
    public ADLogCollector ExDur(int duration) {
        mItems.put("ex_dur", duration);
        return this;
    }

    /**
     * This is the live map, so changes made through it are part of the next upload.
     */
    public Map<String, Object> getItems() {
        return mItems;
    }

    @Override
    public void upload() {
        Event event = new Event("ad_log", "ad_log", "ALI", "ad_log", "ad");
        // Upload leaves the items in place, so calling it twice reports the ad twice.
        event.addAll(mItems);
        JAReporter.report(event);
    }
}
