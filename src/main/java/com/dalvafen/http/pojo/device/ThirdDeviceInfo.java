/*
 * Records which third-party platform a device is bound to, with its id there and its platform
 * parameters. It is Serializable, and its thirdParam is a ThirdParamLinkVisual, which is
 * Serializable too, so the whole object can be serialized.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

/**
 * A device's binding on a third-party platform; third channel "2" is LinkVisual.
 */
public class ThirdDeviceInfo implements Serializable {
    private String thirdDeviceId;
    private ThirdParamLinkVisual thirdParam;
    /**
     * The channel is text, so a check for LinkVisual compares against the string "2", not the
     * number 2.
     */
    private String thirdChannel;
    private int bind;

    public String getThirdDeviceId() {
        return thirdDeviceId;
    }

    public void setThirdDeviceId(String thirdDeviceId) {
        this.thirdDeviceId = thirdDeviceId;
    }

    public ThirdParamLinkVisual getThirdParam() {
        return thirdParam;
    }

    public void setThirdParam(ThirdParamLinkVisual thirdParam) {
        this.thirdParam = thirdParam;
    }

    public String getThirdChannel() {
        return thirdChannel;
    }

    public void setThirdChannel(String thirdChannel) {
        this.thirdChannel = thirdChannel;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }
}
