/*
 * A plain bean holding a device's id and its identifying text values; each value is set and read
 * as is through an accessor pair, with no checks.
 */
package com.samsung.dpd.sirius.report.consumables;

/**
 * The columns of a device in a consumables report row
 */
public class DeviceInfo {
    /**
     * A Long, so a row without a device id holds null here.
     */
    private Long id;
    private String serialNumber;
    private String networkName;
    private String modelName;
    private String location;
    private String hwAddress;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getHwAddress() {
        return hwAddress;
    }

    public void setHwAddress(String hwAddress) {
        this.hwAddress = hwAddress;
    }

    @Override
    public String toString() {
        // Prints only the id, serial number and model name; network name, location and hardware
        // address are left out, and null values print as "null".
        return "id: " + id + ", serialNumber: " + serialNumber + ", modelName: " + modelName;
    }
}
