/*
 * Holds one device-table row: its index and the device type, kept as an snmp4j OID rather than as
 * text.
 */
package com.samsung.dpd.sopapi.attributes;

import org.snmp4j.smi.OID;

/**
 * A row of the hrDeviceTable.
 */
public class DeviceInfo {
    private Integer deviceIndex;
    private OID deviceType;

    public Integer getDeviceIndex() {
        return deviceIndex;
    }

    public void setDeviceIndex(Integer deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    public OID getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(OID deviceType) {
        this.deviceType = deviceType;
    }
}
