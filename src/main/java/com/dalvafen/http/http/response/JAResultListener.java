package com.dalvafen.http.http.response;

import java.io.IOException;

/**
 * The outcome of an OpenAPI request, on the main thread: code 1 with the reply when one came back
 * (whatever its ack), -1 with the exception on a timeout, -2 with it when the request failed
 * otherwise.
 */
public interface JAResultListener<A, B> {
    void onResultBack(A code, B body, IOException e);
}
