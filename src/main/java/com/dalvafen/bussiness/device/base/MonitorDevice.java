package com.dalvafen.bussiness.device.base;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.p2p.P2PNetwork;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A camera or recorder reached over the P2P connection. It keeps one option cache per channel;
 * sessions started from them connect when needed and close again when told to.
 */
public class MonitorDevice {

    private final DeviceInfo mInfo;
    private final Options[] mOptions;
    private final MonitorCamera[] mCameras;
    private volatile boolean mConnected;

    public MonitorDevice(DeviceInfo info) {
        mInfo = info;
        mOptions = new Options[Math.max(1, info.getChannel_count())];
        for (int i = 0; i < mOptions.length; i++) {
            mOptions[i] = new Options(this, i);
        }
        mCameras = new MonitorCamera[mOptions.length];
        for (int i = 0; i < mCameras.length; i++) {
            mCameras[i] = new MonitorCamera(this, i);
        }
    }

    public DeviceInfo getInfo() {
        return mInfo;
    }

    /** The options of the device itself, kept with its first channel. */
    public Options getOptions() {
        return mOptions[0];
    }

    public Options getOptions(int channel) {
        return mOptions[channel];
    }

    public MonitorCamera getCamera(int channel) {
        return mCameras[channel];
    }

    public int getChannelCount() {
        return mInfo.getChannel_count();
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Whether the channel's connection is up; channels share the device's connection. */
    public boolean isConnected(int channel) {
        return mConnected;
    }

    public void setConnected(boolean connected) {
        mConnected = connected;
    }

    /** Answer of a record search, on the main thread. */
    public interface RecordSearchCallback {
        /** result is 0 (records found or not), 2 (wrong password) or 4 (no answer in time). */
        void onRecordSearchResult(int channel, int result, List<EventProperty> records);
    }

    /** Results of searchRecords. */
    public static final int SEARCH_OK = 0;
    public static final int SEARCH_AUTH_FAILED = 2;
    public static final int SEARCH_TIMEOUT = 4;

    /**
     * Lists the memory-card records of a channel on one day (dayStartSec: local wall-clock time
     * written as GMT seconds), ordered by start. A device that does not answer in timeoutMs gives
     * SEARCH_TIMEOUT.
     */
    public void searchRecords(int channel, int dayStartSec, int timeoutMs, RecordSearchCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        AtomicBoolean done = new AtomicBoolean();
        main.postDelayed(() -> {
            if (done.compareAndSet(false, true)) {
                setConnected(false);
                callback.onRecordSearchResult(channel, SEARCH_TIMEOUT, new ArrayList<>());
            }
        }, timeoutMs);
        P2PNetwork.searchRecords(mInfo.getEseeid(), mInfo.getDevice_user(), mInfo.getDevice_password(), channel, dayStartSec,
                (result, array) -> main.post(() -> {
                    if (!done.compareAndSet(false, true)) {
                        return;
                    }
                    List<EventProperty> records = new ArrayList<>();
                    for (JsonElement element : array) {
                        JsonObject record = element.getAsJsonObject();
                        records.add(new EventProperty(record.get("start").getAsInt(), record.get("end").getAsInt(), record.get("type").getAsInt()));
                    }
                    records.sort((a, b) -> Integer.compare(a.getStartTime(), b.getStartTime()));
                    setConnected(result == SEARCH_OK);
                    callback.onRecordSearchResult(channel, result, records);
                }));
    }
}
