/*
 * Unchecked exception that carries the Device that already exists. It sets no message, so callers
 * read getDevice.
 */
package com.samsung.dpd.sirius.device.exception;

import com.samsung.dpd.sirius.device.Device;

public class ObjectAlreadyExistsException extends RuntimeException {
    private final Device device;

    public ObjectAlreadyExistsException(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
