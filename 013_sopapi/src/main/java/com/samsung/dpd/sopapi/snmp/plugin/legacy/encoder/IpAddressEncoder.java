/*
 * Converts an IpAddress variable to its string form and parses such a string back into an
 * IpAddress; null and other syntaxes read as null.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder;

import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class IpAddressEncoder implements Encoder {

    public Object encode(Variable from) {
        if (from != null && from.getSyntax() == SMIConstants.SYNTAX_IPADDRESS) {
            IpAddress localFrom = (IpAddress) from;
            return localFrom.toString();
        }
        return null;
    }

    public Variable decode(Object to) {
        IpAddress localTo  = new IpAddress((String) to);
        return localTo;
    }
}
