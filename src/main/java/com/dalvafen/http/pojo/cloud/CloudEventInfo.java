package com.dalvafen.http.pojo.cloud;

/**
 * One event recorded to the cloud: start and end (epoch seconds) and its type.
 */
public class CloudEventInfo {
    private long start_time;
    private long end_time;
    private int type;

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getType() {
        return type;
    }
}
