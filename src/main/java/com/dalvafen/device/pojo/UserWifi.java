package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * The Wi-Fi network the user chose for the camera.
 */
public class UserWifi implements Serializable {
    private String ssid;
    private String password;
    private String bssid;

    public String getSSID() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getBSSID() {
        return bssid;
    }
}
