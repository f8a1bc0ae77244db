package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * A cloud service of the user that is not in use, and the queried devices it may be moved to.
 */
public class TransferableServiceBean {
    private int serviceId;
    private String serviceName;
    private List<String> serviceApprovedDevices;

    public List<String> getServiceApprovedDevices() {
        return serviceApprovedDevices;
    }
}
