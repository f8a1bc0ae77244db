package com.nordatra.base.report.base;

import com.nordatra.base.report.event.Event;

/**
 * A channel that events are reported to.
 */
public interface IReporter {

    void setDebugMode(int debugMode);

    void report(Event event);
}
