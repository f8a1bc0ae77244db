package com.dalvafen.modulelist.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners that the SIM card read from a 4G device has another ICCID than before.
 */
public class IccidRefreshEvent {

    private static final IccidRefreshEvent INSTANCE = new IccidRefreshEvent();

    private final CopyOnWriteArrayList<OnIccidRefreshListener> mListeners = new CopyOnWriteArrayList<>();

    public static IccidRefreshEvent getInstance() {
        return INSTANCE;
    }

    public void addListener(OnIccidRefreshListener listener) {
        mListeners.addIfAbsent(listener);
    }

    /** pre is the ICCID read before (null when none was), cur the one read now. */
    public void post(String uid, String pre, String cur) {
        for (OnIccidRefreshListener listener : mListeners) {
            listener.iccidChange(uid, pre, cur);
        }
    }

    public interface OnIccidRefreshListener {
        void iccidChange(String uid, String pre, String cur);
    }
}
