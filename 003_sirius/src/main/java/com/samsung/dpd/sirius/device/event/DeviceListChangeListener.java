package com.samsung.dpd.sirius.device.event;

import java.util.EventListener;

/**
 * Listener to device list changes.
 */
public interface DeviceListChangeListener extends EventListener {
    /**
     * Receives one event for each added or removed device.
     */
    void deviceListChanged(DeviceListChangeEvent event);
}
