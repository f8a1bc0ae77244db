/*
 * Stand-in for the Aliyun IoT SDK's local CoAP channel (the SDK is not served here); only its log
 * level is set by the app.
 */
package com.aliyun.alink.linksdk.alcs.coap;

public class AlcsCoAP {
    private static int sLogLevel;

    public static void setLogLevelEx(int level) {
        sLogLevel = level;
    }
}
