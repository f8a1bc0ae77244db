package com.dalvafen.bussiness.push;

/**
 * The result of a push-mapping request to the server.
 */
public interface PushHttpCallback {
    void onResult(boolean isSuccess);
}
