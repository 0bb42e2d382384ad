/*
 * Request command naming, by its Long id, the device for a test print.
 */
package com.samsung.dpd.sirius.device.mvc;

public class TestPrintCommand {

    private Long deviceId;

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }
}
