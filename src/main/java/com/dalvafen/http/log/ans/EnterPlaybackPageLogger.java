/*
 * Gathers the items of one playback-page visit into an ordered map, then upload wraps them in one
 * Event and hands it to JAReporter. The setters return nothing, so they are called one by one, in
 * any order, before upload.
 */
package com.dalvafen.http.log.ans;

import com.nordatra.base.report.JAReporter;
import com.nordatra.base.report.event.Event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "entered the playback page" event: which device, which playback and from where.
 */
public class EnterPlaybackPageLogger {

    /**
     * Each key keeps only the last value set. Items never set are left out of the event. Nothing
     * clears the map, so a second upload reports the same items again.
     */
    private final Map<String, Object> mItems = new LinkedHashMap<>();

    public void DeviceType(String deviceType) {
        mItems.put("DeviceType", deviceType);
    }

    public void Model(String model) {
        mItems.put("Model", model);
    }

    public void DeviceID(String deviceId) {
        mItems.put("DeviceID", deviceId);
    }

    public void ChannelCnt(int count) {
        mItems.put("ChannelCnt", count);
    }

    public void setPlaybackType(String playbackType) {
        mItems.put("PlaybackType", playbackType);
    }

    public void setReferModel(String referModel) {
        mItems.put("ReferModel", referModel);
    }

    public void setCloudStatus(boolean cloudStatus) {
        mItems.put("CloudStatus", cloudStatus);
    }

    public Map<String, Object> getItems() {
        return mItems;
    }

    public void upload() {
        // The last argument is the same string as EventSourceDefine.ENTER_PLAYBACK_PAGE.
        Event event = new Event("EnterPlaybackPage", "EnterPlaybackPage", "ANS", "app_stat", "enter_playback_page");
        event.addAll(mItems);
        JAReporter.report(event);
    }
}
