package com.samsung.dpd.sopapi.attributes;

/**
 * hrDeviceStatus of the printer device.
 */
public enum DeviceStatus {
    RUNNING,
    WARNING,
    DOWN
}
