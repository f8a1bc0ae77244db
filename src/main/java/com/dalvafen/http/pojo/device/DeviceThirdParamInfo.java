package com.dalvafen.http.pojo.device;

/**
 * A device's third-party id and binding as the server keeps them.
 */
public class DeviceThirdParamInfo {
    private String eseeid;
    private String third_id;
    private boolean bound;
}
