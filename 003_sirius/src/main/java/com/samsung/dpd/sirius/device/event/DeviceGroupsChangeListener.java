package com.samsung.dpd.sirius.device.event;

/**
 * Listener to device groups list change (of the given device).
 */
public interface DeviceGroupsChangeListener {
    /**
     * Called once per change, with an event about the given device's groups.
     */
    void deviceGroupsChanged(DeviceGroupsChangeEvent event);
}
