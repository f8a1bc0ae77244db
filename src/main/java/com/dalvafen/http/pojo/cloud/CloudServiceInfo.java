package com.dalvafen.http.pojo.cloud;

/**
 * A cloud storage package: its id and how many days of recordings it keeps.
 */
public class CloudServiceInfo {
    private int cloud_id;
    private int cloud_days;

    public int getCloud_id() {
        return cloud_id;
    }

    public int getCloud_days() {
        return cloud_days;
    }
}
