package com.dalvafen.http.http.response;

import java.io.IOException;

/**
 * The result of a request: a code, the parsed body (null on failure) and the I/O error, if any.
 */
public interface JAResultListener<K, T> {

    void onResultBack(K code, T result, IOException e);
}
