package com.dalvafen.device.dev;

/**
 * The steps of adding a device, one per task.
 */
public enum DeviceSetupTag {
    GENERATE_PAIR_QR_CODE,
    SEND_SESSION_BY_P2P,
    GET_THIRD_PARAMS,
    BIND_LINK_VISUAL,
    SYNCHRONIZE_BINDING_STATUS,
    ADD_DEVICE_TO_SERVER,
    CAN_BUY_CLOUD
}
