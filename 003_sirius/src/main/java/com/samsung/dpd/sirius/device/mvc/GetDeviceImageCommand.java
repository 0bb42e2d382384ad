/*
 * Holds the id of the device whose picture is requested, bound from the request.
 */
package com.samsung.dpd.sirius.device.mvc;

public class GetDeviceImageCommand {

    Long deviceId;

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }
}
