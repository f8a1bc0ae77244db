package com.dalvafen.http.http.response;

import java.io.IOException;

/**
 * A result: its code, the value, and the exception when it failed.
 */
public interface JAResultListener<K, V> {

    void onResultBack(K code, V result, IOException e);
}
