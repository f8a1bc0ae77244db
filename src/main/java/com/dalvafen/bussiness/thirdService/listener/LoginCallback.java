package com.dalvafen.bussiness.thirdService.listener;

/**
 * The answer to a login to a third-party cloud service.
 */
public interface LoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int code, String message);
}
