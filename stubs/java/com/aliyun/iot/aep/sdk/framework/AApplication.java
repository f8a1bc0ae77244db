/*
 * Stand-in for the Aliyun IoT SDK's AApplication (the SDK is not served here): the base class that
 * the SDK expects the app's Application to extend.
 */
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {
}
