/*
 * Stand-in for the Aliyun IoT SDK's token-invalid listener (the SDK is not served here).
 */
package com.aliyun.iot.aep.sdk.credential.listener;

public interface IoTTokenInvalidListener {
    void onIoTTokenInvalid();
}
