package com.dalvafen.modulelist.pojo;

/**
 * One AI service package bought for a device: its service id, goods name and the time it runs
 * (start and end in milliseconds).
 */
public class AIPackageInfo {

    private int service_id;
    private String goods_name;
    private long start_time;
    private long end_time;

    public int getServiceId() {
        return service_id;
    }

    public String getGoodsName() {
        return goods_name;
    }

    public long getStartTime() {
        return start_time;
    }

    public long getEndTime() {
        return end_time;
    }
}
