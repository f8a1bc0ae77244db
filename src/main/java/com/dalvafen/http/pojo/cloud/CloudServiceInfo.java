package com.dalvafen.http.pojo.cloud;

/**
 * A cloud storage package: its id and how many days of recordings it keeps.
 */
public class CloudServiceInfo {
    private int cloud_id;
    private int cloud_days;
    private boolean free;
    private boolean year;

    public int getCloud_id() {
        return cloud_id;
    }

    public int getCloud_days() {
        return cloud_days;
    }

    /** A free (trial) package. */
    public boolean isFree() {
        return free;
    }

    /** A package bought by the year. */
    public boolean isYear() {
        return year;
    }
}
