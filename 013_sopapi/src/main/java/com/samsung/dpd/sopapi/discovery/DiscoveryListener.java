package com.samsung.dpd.sopapi.discovery;

import com.samsung.dpd.sopapi.device.DeviceLocator;

/**
 * With more than one dispatcher thread, these callbacks can run concurrently, so implementations
 * must be thread-safe.
 */
public interface DiscoveryListener {
    /**
     * This method will be called by {@link DiscoveryBase} instance when new device has been found.
     *
     * @param deviceLocator the found device
     */
    void newDeviceFound(DeviceLocator deviceLocator);

    /**
     * This method will be called by {@link DiscoveryBase} instance in case of exception during the device detecting.
     *
     * @param ip IP address of device causing the exception
     * @param t occurred exception
     */
    void newDeviceFoundException(String ip, Throwable t);
}
