/*
 * Stand-in for the priritix ad SDK core: one tracking event (type 2 click, 4 close, 6 exposure)
 * with its values. send keeps it in the list of sent events, which getSent returns.
 */
package com.priritix.sdk.core.internal.lib.module.ads.report;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class EventReport {

    public enum Key {
        AD_ID, POLICY, TITLE, PLACEMENT, AD_TYPE
    }

    private static final List<EventReport> SENT = new ArrayList<>();

    private final Map<Key, Object> values = new EnumMap<>(Key.class);
    private int type;

    public EventReport(AdContext adContext, AdSlot adSlot) {
        values.put(Key.PLACEMENT, adSlot.placement);
    }

    public EventReport put(Key key, Object value) {
        values.put(key, value);
        return this;
    }

    public EventReport type(int type) {
        this.type = type;
        return this;
    }

    /** Makes this a click event; true when it is the ad's first click, which the app is told of. */
    public boolean click(AdSlot adSlot, String placement, int adType, String adToken) {
        type(2).put(Key.PLACEMENT, placement).put(Key.AD_TYPE, adType);
        return !ClickRecorder.isClicked(adToken);
    }

    public void send() {
        synchronized (SENT) {
            SENT.add(this);
        }
    }

    public int getType() {
        return type;
    }

    public Object get(Key key) {
        return values.get(key);
    }

    public static List<EventReport> getSent() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }
}
