/*
 * Reads INTEGER, Counter32 or Gauge32 variables as a Long and writes a Long back as a Counter32,
 * whatever syntax it was read from.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class LongEncoder implements Encoder {

    public Object encode(Variable from) {
        if (from != null
                && (from.getSyntax() == SMIConstants.SYNTAX_INTEGER
                || from.getSyntax() == SMIConstants.SYNTAX_COUNTER32
                || from.getSyntax() == SMIConstants.SYNTAX_GAUGE32)) {
            return from.toLong();
        }
        return null;
    }

    public Variable decode(Object to) {
        // The argument must be a Long; an Integer fails the cast.
        Counter32 localTo = new Counter32((Long) to);
        return localTo;
    }
}
