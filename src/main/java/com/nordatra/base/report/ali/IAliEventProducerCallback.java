package com.nordatra.base.report.ali;

/**
 * Receives the result of each log that a producer client of a logstore and operation sent.
 */
public interface IAliEventProducerCallback {

    void onEventReportCall(String logstore, String operation, int resultCode, String requestId,
                           String errorMessage, int rawLogBytes, int compressedBytes);
}
