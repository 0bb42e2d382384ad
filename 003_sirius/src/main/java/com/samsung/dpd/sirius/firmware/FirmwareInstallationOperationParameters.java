/*
 * Carries the ids of the firmware to install on one device, in addition to the device id held by
 * the parent parameters.
 */
package com.samsung.dpd.sirius.firmware;

import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;

import java.util.Collection;
import java.util.HashSet;

public class FirmwareInstallationOperationParameters extends DeviceOperationParameters{
    private Collection<Long> firmwareIds;

    public FirmwareInstallationOperationParameters() {
    }

    public FirmwareInstallationOperationParameters(Collection<Long> firmwareIds) {
        this.firmwareIds = firmwareIds;
    }

    public Collection<Long> getFirmwareIds() {
        return firmwareIds;
    }

    public void setFirmwareIds(Collection<Long> firmwareIds) {
        this.firmwareIds = firmwareIds;
    }

    /**
     * Copies the ids into a new HashSet, so duplicates collapse and order is lost: ids 3, 3, 5
     * become {3, 5}. firmwareIds must not be null here, or the HashSet constructor throws.
     */
    @Override
    public DeviceOperationParameters createCopy() {
        FirmwareInstallationOperationParameters copy = new FirmwareInstallationOperationParameters(new HashSet<Long>(firmwareIds));
        copy.setDeviceId(getDeviceId());
        return copy;
    }
}
