package com.nordatra.base.report.ans;

import com.nordatra.base.log.JALog;
import com.nordatra.base.report.base.IReporter;
import com.nordatra.base.report.event.Event;
import com.nordatra.base.report.support.EventCommonParamManager;

/**
 * The Ans channel. It has no backend here: each event it reports is written to the app's log.
 */
public class AnsReporter implements IReporter {

    private static final String TAG = "AnsReporter";

    @Override
    public void setDebugMode(int debugMode) {
        EventCommonParamManager.setDebugMode(debugMode);
    }

    @Override
    public void report(Event event) {
        JALog.i(TAG, event.toSimpleString() + " " + event.getContent());
    }
}
