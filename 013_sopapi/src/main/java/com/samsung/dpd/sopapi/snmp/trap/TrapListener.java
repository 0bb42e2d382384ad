package com.samsung.dpd.sopapi.snmp.trap;

import org.snmp4j.PDU;
import org.snmp4j.smi.Address;

/*
    Listens for trap events. To register a listener call TrapServer.addListener(this)
 */
public interface TrapListener {
    /*
       When a trap is received from the Printer.
       param fromAddress containing information about where the trap originated
       param stuff PDU containing information about the trap
     */
    public void trap(Address fromAddress, PDU stuff);
}
