/*
 * Request command for a device's details: the device id, the category of details asked for, and
 * the updateDevice flag, which is false unless the request sets it.
 */
package com.samsung.dpd.sirius.device.mvc;

public class DeviceDetailsCommand {

    private Long deviceId;
    private String category;
    private boolean updateDevice;

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isUpdateDevice() {
        return updateDevice;
    }

    public void setUpdateDevice(boolean updateDevice) {
        this.updateDevice = updateDevice;
    }
}
