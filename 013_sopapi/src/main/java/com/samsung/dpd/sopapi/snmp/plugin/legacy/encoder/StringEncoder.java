/*
 * Converts OCTET STRING variables to UTF-8 text with NUL characters replaced by spaces, and writes
 * any object's toString back as UTF-8 bytes in a new OctetString.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder;

import java.io.UnsupportedEncodingException;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class StringEncoder implements Encoder {

    public Object encode(Variable from) {
        if (from != null && from.getSyntax() == SMIConstants.SYNTAX_OCTET_STRING) {
            OctetString localFrom = (OctetString) from;
            try {
                String encoding = "UTF8";
                String result = new String(localFrom.getValue(), encoding);
                return result.replace('\0', ' ');
            } catch (UnsupportedEncodingException e) {
                // If the charset name is rejected, the library's own text form of the value is
                // returned instead.
                return localFrom.toString();
            }
        }
        return null;
    }

    public Variable decode(Object to) {
        try {
            String encoding = "UTF-8";
            OctetString result = new OctetString(to.toString().getBytes(encoding));
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only reached when UTF-8 encoding throws; the argument must then be a String.
        Variable localTo = new OctetString((String) to);
        return localTo;
    }
}
