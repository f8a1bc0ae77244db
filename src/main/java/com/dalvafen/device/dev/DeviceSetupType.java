package com.dalvafen.device.dev;

/**
 * How the camera gets its network during setup.
 */
public enum DeviceSetupType {
    /** The camera reads the Wi-Fi from a QR code on the phone's screen. */
    QR
}
