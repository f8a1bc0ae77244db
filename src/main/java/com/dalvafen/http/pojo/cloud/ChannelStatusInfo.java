package com.dalvafen.http.pojo.cloud;

/**
 * The cloud storage state of one channel: 0 when its cloud storage cannot be bought.
 */
public class ChannelStatusInfo {
    private int channel;
    private int status;

    public int getStatus() {
        return status;
    }
}
