package com.dalvafen.device.log.collector;

/**
 * The add-device log of the older flows.
 */
public class AddDeviceLog extends AddDeviceLogCollector {
}
