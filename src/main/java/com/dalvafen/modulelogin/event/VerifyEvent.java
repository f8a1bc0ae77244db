package com.dalvafen.modulelogin.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the events of the verify flow from the page that raises them to the pages listening.
 */
public class VerifyEvent {

    /** The user asks for an SMS code; values: String phone, int from. */
    public static final String EVENT_REQUEST_SMS = "event_request_sms";

    private static final VerifyEvent INSTANCE = new VerifyEvent();

    private final List<OnEventListener> mListeners = new CopyOnWriteArrayList<>();

    public static VerifyEvent getInstance() {
        return INSTANCE;
    }

    public void addListener(OnEventListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(OnEventListener listener) {
        mListeners.remove(listener);
    }

    public void postEvent(String key, Object... values) {
        for (OnEventListener listener : mListeners) {
            listener.onEvent(key, values);
        }
    }

    public interface OnEventListener {
        void onEvent(String key, Object... values);
    }
}
