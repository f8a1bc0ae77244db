/*
 * Stand-in for the Aliyun IoT SDK's credential manager (the SDK is not served here): it holds the
 * listener that the API client tells when a request finds no valid session.
 */
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import android.app.Application;

import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;

public class IoTCredentialManageImpl {
    private static final IoTCredentialManageImpl INSTANCE = new IoTCredentialManageImpl();
    private IoTTokenInvalidListener mTokenInvalidListener;

    public static IoTCredentialManageImpl getInstance(Application application) {
        return INSTANCE;
    }

    public void setIotTokenInvalidListener(IoTTokenInvalidListener listener) {
        mTokenInvalidListener = listener;
    }

    public IoTTokenInvalidListener getIotTokenInvalidListener() {
        return mTokenInvalidListener;
    }
}
