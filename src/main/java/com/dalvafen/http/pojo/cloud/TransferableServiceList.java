package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * The reply of the transferable-services query.
 */
public class TransferableServiceList {
    private List<TransferableServiceBean> services;

    public List<TransferableServiceBean> getServices() {
        return services;
    }
}
