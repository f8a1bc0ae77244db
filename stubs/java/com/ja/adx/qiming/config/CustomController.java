/* Stand-in for the QiMing ADX SDK: the device ids the app hands over instead of the SDK reading them. */
package com.ja.adx.qiming.config;

public abstract class CustomController {

    public String getDevImei() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public LocationProvider getLocation() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public String getDevVaid() {
        return null;
    }
}
