package com.samsung.dpd.sirius.device;

/**
 * A host that answered but could not be added with the SNMP settings at hand (e.g. SNMPv3 credentials);
 * it waits in the unconfigured devices list for its settings.
 */
public class UnconfiguredDevice {

    private Long id;
    private String networkName;
    private boolean disconnected;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    public void setDisconnected(boolean disconnected) {
        this.disconnected = disconnected;
    }
}
