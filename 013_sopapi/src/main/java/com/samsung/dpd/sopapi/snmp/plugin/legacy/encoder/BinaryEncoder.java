/*
 * Converts an SNMP OCTET STRING variable into its raw byte array; null or any other syntax gives
 * null, and decode always throws IllegalStateException.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class BinaryEncoder implements Encoder {

    public Object encode(Variable from) {
        if (from == null) {
            return null;
        }
        if (from.getSyntax() == SMIConstants.SYNTAX_OCTET_STRING) {
            return ((OctetString) from).getValue();
        }
        return null;
    }

    public Variable decode(Object to) {
        throw new IllegalStateException("Not implemented");
    }
}
