/*
 * Holds one listed device's id, capability codes, cloud flags and trial_status; only the two cloud
 * flags have setters, and the other fields have getters only.
 */
package com.bravora.commonutils.pojo;

/**
 * A listed device as the common pages see it: its id, capability codes and cloud state.
 */
public class DeviceInfo {
    private String eseeid;
    private int[] capabilities;
    private boolean enableCloudRecord;
    private boolean enableCloudCard;
    private int trial_status;

    /**
     * Returns the eseeid field under a different getter name.
     */
    public String getDeviceEseeId() {
        return eseeid;
    }

    /**
     * Returns the stored array itself, so a caller that changes its entries changes this object.
     */
    public int[] getCapabilities() {
        return capabilities;
    }

    public boolean isEnableCloudRecord() {
        return enableCloudRecord;
    }

    public void setEnableCloudRecord(boolean enableCloudRecord) {
        this.enableCloudRecord = enableCloudRecord;
    }

    public boolean isEnableCloudCard() {
        return enableCloudCard;
    }

    public void setEnableCloudCard(boolean enableCloudCard) {
        this.enableCloudCard = enableCloudCard;
    }

    public int getTrial_status() {
        return trial_status;
    }
}
