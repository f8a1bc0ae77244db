/*
 * Stand-in for the Aliyun log service (SLS) Android producer's result codes (the producer is not
 * served here; see LogProducerClient).
 */
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK(0),
    LOG_PRODUCER_WRITE_ERROR(1),
    LOG_PRODUCER_SEND_UNAUTHORIZED(2),
    LOG_PRODUCER_PARAMETERS_INVALID(3);

    private final int code;

    LogProducerResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static LogProducerResult fromInt(int code) {
        for (LogProducerResult result : values()) {
            if (result.code == code) {
                return result;
            }
        }
        return LOG_PRODUCER_PARAMETERS_INVALID;
    }

    public boolean isLogProducerResultOk() {
        return this == LOG_PRODUCER_OK;
    }
}
