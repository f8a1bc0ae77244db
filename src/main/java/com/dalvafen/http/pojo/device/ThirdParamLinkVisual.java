/*
 * Holds the product key and device name that together identify a device on LinkVisual, with
 * getters only.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

/**
 * A device's identity on LinkVisual.
 */
public class ThirdParamLinkVisual implements Serializable {
    private String productKey;
    private String deviceName;

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
