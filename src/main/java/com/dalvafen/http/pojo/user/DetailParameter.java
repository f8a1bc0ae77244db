package com.dalvafen.http.pojo.user;

import java.util.Map;

/**
 * The server's parameters of one subscribed ad position ("ad code"): the platform app, the unit
 * ids and the position's rules.
 */
public class DetailParameter {

    private String appid;
    private String appkey;
    private int timeInterval;
    private int limitNum;
    private int ecpm;
    private int noDeviceIsGetAd;
    private int payCloudIsGetAd;
    private Map<String, Integer> deviceInBlackList;
    private Map<String, Object> noAdConfig;
    private int deviceBlackStatus;
    private String nbid;
    private String spid;
    private String inid;

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public int getEcpm() {
        return ecpm;
    }

    public int getNoDeviceIsGetAd() {
        return noDeviceIsGetAd;
    }

    public int getPayCloudIsGetAd() {
        return payCloudIsGetAd;
    }

    public Map<String, Integer> getDeviceInBlackList() {
        return deviceInBlackList;
    }

    public Map<String, Object> getNoAdConfig() {
        return noAdConfig;
    }

    public int getDeviceBlackStatus() {
        return deviceBlackStatus;
    }

    /** The native unit id. */
    public String getNbid() {
        return nbid;
    }

    /** The splash unit id. */
    public String getSpid() {
        return spid;
    }

    /** The interstitial unit id. */
    public String getInid() {
        return inid;
    }
}
