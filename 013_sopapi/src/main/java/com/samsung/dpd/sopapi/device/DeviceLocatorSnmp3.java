/*
 * Adds SNMPv3 user-based security to network addressing: a user name and context name, then an
 * authentication protocol with its password and a privacy protocol with its password. Host name
 * and port, 161 unless set, come from DeviceLocatorNetwork.
 */
package com.samsung.dpd.sopapi.device;

import com.samsung.dpd.sopapi.snmp.SnmpAuthProtocol;
import com.samsung.dpd.sopapi.snmp.SnmpPrivProtocol;

/**
 * The class specialized for SNMPv3-based addressing.
 */
public class DeviceLocatorSnmp3 extends DeviceLocatorNetwork {
    private String userName;
    private String contextName;
    /**
     * SNMPv3 allows privacy only together with authentication; this bean stores both
     * protocol-password pairs as given, so callers must keep that pairing.
     */
    private SnmpAuthProtocol authProtocol;
    private String authPassword;
    /**
     * Each protocol is kept next to its own password, so setting a protocol without its password,
     * or the reverse, leaves the pair half filled.
     */
    private SnmpPrivProtocol privProtocol;
    private String privPassword;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContextName() {
        return contextName;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    public SnmpAuthProtocol getAuthProtocol() {
        return authProtocol;
    }

    public void setAuthProtocol(SnmpAuthProtocol authProtocol) {
        this.authProtocol = authProtocol;
    }

    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    public SnmpPrivProtocol getPrivProtocol() {
        return privProtocol;
    }

    public void setPrivProtocol(SnmpPrivProtocol privProtocol) {
        this.privProtocol = privProtocol;
    }

    public String getPrivPassword() {
        return privPassword;
    }

    public void setPrivPassword(String privPassword) {
        this.privPassword = privPassword;
    }
}
