package com.samsung.dpd.sirius.task.manydevices;

import com.samsung.dpd.sirius.task.operations.OperationParameters;

/**
 * Parameters of an operation on one device.
 */
public abstract class DeviceOperationParameters implements OperationParameters {

    private Long deviceId;

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the same parameters for another device
     */
    public abstract DeviceOperationParameters createCopy();
}
