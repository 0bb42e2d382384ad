/*
 * Holds the addressing of a locally attached printer: the host to reach, the printer's serial
 * number, and an account and password for signing in to that host. It extends DeviceLocator
 * directly rather than DeviceLocatorNetwork, so it has no SNMP port.
 */
package com.samsung.dpd.sopapi.device;

/**
 * Addressing of a printer attached locally to a Windows host, reached through WMI.
 */
public class DeviceLocatorLocal extends DeviceLocator {
    private String hostName;
    /**
     * Tells the printer apart among those attached to the same host.
     */
    private String serialNumber;
    private String account;
    private String password;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
