package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * A cloud service the user holds that can be moved to another device: its id, package and the
 * devices it may move to.
 */
public class TransferableServiceBean {
    private int service_id;
    private String goods_name;
    private List<String> approved_devices;

    public int getServiceId() {
        return service_id;
    }

    public String getGoodsName() {
        return goods_name;
    }

    public List<String> getServiceApprovedDevices() {
        return approved_devices;
    }
}
