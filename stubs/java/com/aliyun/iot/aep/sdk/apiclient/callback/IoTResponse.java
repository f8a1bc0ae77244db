/*
 * Stand-in for the Aliyun IoT SDK's API response (the SDK is not served here): a code (200 is
 * success), the data and a message.
 */
package com.aliyun.iot.aep.sdk.apiclient.callback;

public class IoTResponse {
    private final int mCode;
    private final Object mData;
    private final String mMessage;

    public IoTResponse(int code, Object data, String message) {
        mCode = code;
        mData = data;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public Object getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }
}
