package com.dalvafen.http.pojo.cloud;

import com.google.gson.Gson;

import java.util.List;

/**
 * The cloud storage state of a device's channels.
 */
public class ChannelStatusInfoList {
    private List<ChannelStatusInfo> list;

    public List<ChannelStatusInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
