/*
 * Converts between Event and LocalEventEntity, the row form of the local event database, copying
 * the event id, name, platform, logstore, operation and time field for field. The content map is
 * stored as JSON text and read back key by key, so toEvent undoes toLocalEvent apart from the row
 * id, which Event has no field for.
 */
package com.nordatra.base.report.ali;

import com.nordatra.base.report.database.LocalEventEntity;
import com.nordatra.base.report.event.Event;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns an event into a row of the local event database and back.
 */
public class EventTransformer {

    public static LocalEventEntity toLocalEvent(Event event) {
        LocalEventEntity entity = new LocalEventEntity();
        entity.eventId = event.getEventId();
        entity.eventName = event.getEventName();
        entity.platform = event.getPlatform();
        entity.logStore = event.getLogStore();
        entity.operation = event.getOperation();
        entity.eventTime = event.getEventTime();
        // The content map becomes JSON text, for example {"k":1} for a map from k to 1.
        entity.content = new JSONObject(event.getContent()).toString();
        return entity;
    }

    /**
     * Null when the stored content can't be read.
     */
    public static Event toEvent(LocalEventEntity entity) {
        // The row id is not carried over, so a caller that needs it for a delete must keep the
        // entity.
        Event event = new Event(entity.eventId, entity.eventName, entity.platform, entity.logStore, entity.operation);
        event.setEventTime(entity.eventTime);
        try {
            JSONObject json = new JSONObject(entity.content);
            Map<String, Object> content = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Only the top-level keys are walked, and values stay as org.json returns them.
                content.put(key, json.get(key));
            }
            event.addAll(content);
        } catch (JSONException e) {
            // An unreadable row gives null rather than an event with partial content, so callers
            // have to check for null.
            return null;
        }
        return event;
    }
}
