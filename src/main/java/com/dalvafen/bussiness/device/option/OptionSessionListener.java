package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * The outcome of an option session, called once on the main thread. result is
 * OptionSession.RESULT_OK (0), RESULT_AUTH_FAILED (2) or RESULT_TIMEOUT (4); groups is the number
 * of option groups the device answered with, and session the number of the session.
 */
public interface OptionSessionListener {
    void onSessionResult(MonitorDevice device, int result, int groups, int session);
}
