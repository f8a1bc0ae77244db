/*
 * Stand-in for the Aliyun log service (SLS) Android producer's send-result callback (the producer
 * is not served here; see LogProducerClient).
 */
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {

    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
