package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * A device's cloud services as the cloud reports them: each channel's service, the user's services
 * that could be moved to the device, and those bound to its hardware but idle.
 */
public class CloudServicesInfo {
    private List<LocalCloudServiceInfo> cloud_services;
    private List<TransferableServiceBean> transferable_services;
    private List<CloudServiceInfo> idle_services;

    public List<LocalCloudServiceInfo> getCloudServices() {
        return cloud_services;
    }

    public List<TransferableServiceBean> getTransferableServices() {
        return transferable_services;
    }

    public List<CloudServiceInfo> getIdleServices() {
        return idle_services;
    }
}
