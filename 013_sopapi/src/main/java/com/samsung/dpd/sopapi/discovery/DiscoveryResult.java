/*
 * Holds one discovery outcome: either a found device locator, or a host together with the
 * exception raised while checking it. A null locator marks the exception case.
 */
package com.samsung.dpd.sopapi.discovery;

import com.samsung.dpd.sopapi.device.DeviceLocator;

/**
 * A type of object which represents the result of discovery.
 *
 * @see com.samsung.dpd.sopapi.discovery.DiscoveryBase
 *
 *
 */
public class DiscoveryResult {
    private DeviceLocator deviceLocator;
    private Throwable exception;
    private String host;

    /**
     * Leaves every field null; callers fill them in through the setters.
     */
    public DiscoveryResult() {

    }

    public DiscoveryResult(DeviceLocator deviceLocator) {
        this.deviceLocator = deviceLocator;
    }

    public DiscoveryResult(String host, Throwable exception) {
        this.exception = exception;
        this.host = host;
    }

    public DeviceLocator getDeviceLocator() {
        return deviceLocator;
    }

    public void setDeviceLocator(DeviceLocator deviceLocator) {
        this.deviceLocator = deviceLocator;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

}
