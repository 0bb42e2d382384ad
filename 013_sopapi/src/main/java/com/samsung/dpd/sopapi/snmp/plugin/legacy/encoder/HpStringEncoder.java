/*
 * Decodes an OCTET STRING as US-ASCII text after dropping its first two bytes, and turns NUL
 * characters into spaces; null and other syntaxes give null.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder;

import java.io.UnsupportedEncodingException;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class HpStringEncoder implements Encoder {

    public Object encode(Variable from) {
        if (from != null && from.getSyntax() == SMIConstants.SYNTAX_OCTET_STRING) {
            OctetString localFrom = (OctetString) from;
            try {
                // With fewer than two bytes nothing follows the dropped prefix; a five-byte value
                // yields three characters.
                if (localFrom.length() < 2) {
                    return "";
                }
                String result = new String(localFrom.getValue(), 2, localFrom.length() - 2, "US-ASCII");
                return result.replace('\0', ' ');
            } catch (UnsupportedEncodingException e) {
                return localFrom.toString();
            }
        }
        return null;
    }

    public Variable decode(Object to) {
        throw new IllegalStateException("Not implemented");
    }
}
