package com.nordatra.base.http.inter;

import com.nordatra.base.http.error.HttpError;

/**
 * Result of one HTTP request, delivered on the main thread. The tag is the request id that the
 * API call returned. errorCode is the server's ack code, or HttpError.NO_ACK.
 */
public interface IHttpObserver<T> {

    void onHttpSuccess(String tag, T data);

    void onHttpError(String tag, int errorCode, HttpError error);
}
