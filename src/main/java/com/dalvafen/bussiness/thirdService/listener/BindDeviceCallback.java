package com.dalvafen.bussiness.thirdService.listener;

/**
 * The answer to one device request of a third-party cloud service: exactly one method is called.
 */
public interface BindDeviceCallback {
    void onFailure();

    void onResponseSuccess(int code, String data);

    void onResponseFail(int code, String message);
}
