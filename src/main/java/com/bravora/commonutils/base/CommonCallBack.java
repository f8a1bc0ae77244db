package com.bravora.commonutils.base;

/**
 * The result of an asynchronous job: the data, or an error code with its message.
 */
public interface CommonCallBack<T> {

    void onSuccess(T data);

    void onError(int errorCode, String errorMsg);
}
