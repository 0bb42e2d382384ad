package com.samsung.dpd.sopapi.device;

/**
 * Addressing of a device reached over the network.
 */
public abstract class DeviceLocatorNetwork extends DeviceLocator {
    private String hostName;
    private Integer port = 161;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * @return the SNMP port of the device
     */
    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }
}
