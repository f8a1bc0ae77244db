package com.bradelor.moduleperson.log;

/**
 * Keeps the collector of the cancellation attempt in progress, so that each cancellation screen
 * adds to the same log. The first screen of the attempt starts it.
 */
public class CancellationLogger {

    private static CancellationLogCollector sCollector;

    public static CancellationLogCollector start() {
        sCollector = new CancellationLogCollector();
        return sCollector;
    }

    /** The collector of the attempt in progress, or null when none was started. */
    public static CancellationLogCollector restoreFromMemory() {
        return sCollector;
    }
}
