/*
 * Adds SNMP v1/v2 settings (a protocol version plus read and write community names) to a network
 * locator. It defines value equality over host, port, version and both names, so separate locator
 * objects for the same device compare equal. DeviceSessionImplementation uses that equality to
 * group queued attribute requests for one device.
 */
package com.samsung.dpd.sopapi.device;

/**
 * The class specialized for SNMP-based addressing.
 * 专门用于SNMP格式的地址串
 */
public class DeviceLocatorSnmp extends DeviceLocatorNetwork {
    public enum ProtocolVersion {
        SNMP1,
        SNMP2
    }

    private ProtocolVersion protocolVersion;
    private String readCommunityName;
    private String writeCommunityName;

    public ProtocolVersion getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(ProtocolVersion protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getReadCommunityName() {
        return readCommunityName;
    }

    public void setReadCommunityName(String readCommunityName) {
        this.readCommunityName = readCommunityName;
    }

    public String getWriteCommunityName() {
        return writeCommunityName;
    }

    public void setWriteCommunityName(String writeCommunityName) {
        this.writeCommunityName = writeCommunityName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so an instance never equals a subclass or another locator
        // kind, even with the same host.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        DeviceLocatorSnmp that = (DeviceLocatorSnmp) o;

        if (!getHostName().equals(that.getHostName())) {
            return false;
        }
        if (!getPort().equals(that.getPort())) {
            return false;
        }
        if (protocolVersion != that.protocolVersion) {
            return false;
        }
        // protocolVersion, readCommunityName, host and port are dereferenced without null checks
        // here and in hashCode, so they must be set; only the write name may be null.
        if (!readCommunityName.equals(that.readCommunityName)) {
            return false;
        }
        if (writeCommunityName == null ? that.writeCommunityName != null : !writeCommunityName.equals(that.writeCommunityName)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * (31 * (31 * (protocolVersion.hashCode()) + getHostName().hashCode()) + getPort().hashCode()) +
                readCommunityName.hashCode()) + (writeCommunityName != null ? writeCommunityName.hashCode() : 0);
    }
}
