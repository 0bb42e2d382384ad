/*
 * Formats an OCTET STRING as colon-separated uppercase hex pairs, one per byte; an empty value
 * gives an empty string, and other syntaxes give null.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class MacAddressEncoder implements Encoder {

    public Object encode(Variable from) {
        if (from != null && from.getSyntax() == SMIConstants.SYNTAX_OCTET_STRING) {
            byte[] value = ((OctetString) from).getValue();
            if (value.length == 0) {
                return "";
            }
            StringBuffer result = new StringBuffer();
            for (byte b : value) {
                result.append(String.format("%02X", b));
                result.append(':');
            }
            // A colon follows every byte, so the last one is cut: bytes 0x00, 0x1A, 0xFF yield
            // "00:1A:FF".
            return result.substring(0, result.length() - 1);
        }
        return null;
    }

    public Variable decode(Object to) {
        throw new IllegalStateException("Not implemented");
    }
}
