package com.nordatra.base.http.error;

/**
 * Why an HTTP request failed: the server's ack code and message, or NO_ACK with the cause when no
 * answer with an ack came back (no connection, a failed HTTP status or an unreadable reply).
 */
public class HttpError extends Exception {

    public static final int NO_ACK = -999;

    private final int mAckCode;

    public HttpError(int ackCode, String message) {
        super(message);
        mAckCode = ackCode;
    }

    public int getAckCode() {
        return mAckCode;
    }
}
