/*
 * Holds the passive-discovery switches bound from a request; all three default to false, so any
 * switch the request omits reads as off.
 */
package com.samsung.dpd.sirius.discovery.mvc;

public class SetPassiveDiscoveriesCommand {
    Boolean slp = false;
    Boolean mdns = false;
    Boolean snmp = false;
    public Boolean isSnmp() {
        return snmp;
    }
    public void setSnmp(Boolean snmp) {
        this.snmp = snmp;
    }
    public Boolean isSlp() {
        return slp;
    }
    public void setSlp(Boolean slp) {
        this.slp = slp;
    }
    public Boolean isMdns() {
        return mdns;
    }
    public void setMdns(Boolean mdns) {
        this.mdns = mdns;
    }
}
