package com.dalvafen.modulelogin.ad.log;

import com.nordatra.base.report.JAReporter;
import com.nordatra.base.report.event.Event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The log of one ad request of a placement, from the load to the close: the source that served
 * it, its eCPM and segment, whether it came from the cache and the user's tiers. Reported once,
 * when the request ends.
 */
public class ADLogCollector {

    private final Map<String, Object> mLog = new LinkedHashMap<>();
    private boolean mReported;

    public ADLogCollector(String placementId, String placementName) {
        mLog.put("placement_id", placementId);
        mLog.put("placement_name", placementName);
    }

    public void headerBidding(int headerBidding) {
        mLog.put("header_bidding", headerBidding);
    }

    public void AdSource(int networkFirmId) {
        mLog.put("ad_source", networkFirmId);
    }

    public void Ecpm(double ecpm) {
        mLog.put("ecpm", ecpm);
    }

    public void segmentId(String segmentId) {
        mLog.put("segment_id", segmentId);
    }

    public void Cache(boolean cache) {
        mLog.put("cache", cache);
    }

    public void userTiered(String group) {
        mLog.put("user_tiered", group);
    }

    public void labelCollection() {
        mLog.put("label_collection", true);
    }

    public void labelTiered(String label) {
        mLog.put("label_tiered", label);
    }

    public void result(String result) {
        mLog.put("result", result);
    }

    public void report() {
        if (mReported) {
            return;
        }
        mReported = true;
        Event event = new Event("ad_request", "ad_request", "ANS", "ad", "ad_request");
        event.addAll(mLog);
        JAReporter.report(event);
    }
}
