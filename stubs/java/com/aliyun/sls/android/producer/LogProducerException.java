/*
 * Stand-in for the Aliyun log service (SLS) Android producer's checked exception (the producer is
 * not served here; see LogProducerClient).
 */
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {

    public LogProducerException(String message) {
        super(message);
    }
}
