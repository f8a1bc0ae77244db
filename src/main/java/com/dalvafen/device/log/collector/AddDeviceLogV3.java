package com.dalvafen.device.log.collector;

/**
 * The add-device log of the version 3 flow.
 */
public class AddDeviceLogV3 extends AddDeviceLogCollector {
}
