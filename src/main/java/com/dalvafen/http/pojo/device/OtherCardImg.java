package com.dalvafen.http.pojo.device;

/**
 * The picture shown for a SIM card that the IoT platform cannot recharge.
 */
public class OtherCardImg {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
