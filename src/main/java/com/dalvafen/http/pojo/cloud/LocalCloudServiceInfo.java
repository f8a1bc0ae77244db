package com.dalvafen.http.pojo.cloud;

/**
 * The cloud service of one channel of a device as the app keeps it: the package in use, the days
 * left in it and in all its packages, and whether it is bound to the channel.
 */
public class LocalCloudServiceInfo {
    private int channel;
    private CloudServiceInfo service_info;
    private int left_day;
    private int total_left_day;
    private boolean bound = true;
    private int expire_day;

    public int getChannel() {
        return channel;
    }

    public CloudServiceInfo getServiceInfo() {
        return service_info;
    }

    public int getLeftDay() {
        return left_day;
    }

    public int getTotalLeftDay() {
        return total_left_day;
    }

    public boolean isBound() {
        return bound;
    }

    /** Days since the service ended (0 or less while it runs). */
    public int getExpireDay() {
        return expire_day;
    }
}
