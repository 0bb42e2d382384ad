/*
 * Static factories that build the concrete locator for a device, chosen by the parameter list.
 * They give an SNMPv3 locator with user, context and authentication and privacy settings, an SNMP
 * v1/v2 locator with read and write community names, or a local locator with serial number and
 * account credentials. Each factory only fills fields through setters and does no validation or
 * network access.
 */
package com.samsung.dpd.sopapi.device;

import com.samsung.dpd.sopapi.snmp.SnmpAuthProtocol;
import com.samsung.dpd.sopapi.snmp.SnmpPrivProtocol;

/**
 * To identify a physical device.
 * 告定位抽象类
 */
public abstract class DeviceLocator {
    /**
     * @return DeviceLocator object constructed on basis of SNMP3-protocol
     *  在SNMP3协议之下构建 的 设备定位实例
     */
    public static DeviceLocator create(String hostName, String userName, String contextName, SnmpAuthProtocol authProtocol,
                                       String authPassword, SnmpPrivProtocol privacyProtocol, String privatePassword) {
        DeviceLocatorSnmp3 deviceLocatorSnmp = new DeviceLocatorSnmp3();
        deviceLocatorSnmp.setHostName(hostName);
        deviceLocatorSnmp.setUserName(userName);
        deviceLocatorSnmp.setContextName(contextName);
        deviceLocatorSnmp.setAuthProtocol(authProtocol);
        deviceLocatorSnmp.setAuthPassword(authPassword);
        deviceLocatorSnmp.setPrivProtocol(privacyProtocol);
        deviceLocatorSnmp.setPrivPassword(privatePassword);
        return deviceLocatorSnmp;
    }

    /**
     * The community names are stored as given; DeviceLocatorSnmp.equals and hashCode need the read
     * name to be non-null.
     */
    public static DeviceLocator create(String hostName, DeviceLocatorSnmp.ProtocolVersion protocolVersion, String readCommunityName, String writeCommunityName) {
        DeviceLocatorSnmp deviceLocatorSnmp = new DeviceLocatorSnmp();
        deviceLocatorSnmp.setHostName(hostName);
        deviceLocatorSnmp.setProtocolVersion(protocolVersion);
        deviceLocatorSnmp.setReadCommunityName(readCommunityName);
        deviceLocatorSnmp.setWriteCommunityName(writeCommunityName);
        return deviceLocatorSnmp;
    }

    /**
     * DeviceSessionImplementation serves this kind of locator over WMI rather than SNMP.
     */
    public static DeviceLocator create(String hostName, String serialNumber, String account, String password) {
        DeviceLocatorLocal deviceLocatorLocal = new DeviceLocatorLocal();
        deviceLocatorLocal.setHostName(hostName);
        deviceLocatorLocal.setSerialNumber(serialNumber);
        deviceLocatorLocal.setAccount(account);
        deviceLocatorLocal.setPassword(password);
        return deviceLocatorLocal;
    }
}
