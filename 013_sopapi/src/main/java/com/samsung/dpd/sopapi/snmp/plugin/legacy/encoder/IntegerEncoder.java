/*
 * Reads INTEGER or Gauge32 variables as an Integer and writes an Integer back as an Integer32, so
 * a gauge read here is written as a plain INTEGER.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class IntegerEncoder implements Encoder {

    public Object encode(Variable from) {
        if (from != null
                && (from.getSyntax() == SMIConstants.SYNTAX_INTEGER
                || from.getSyntax() == SMIConstants.SYNTAX_GAUGE32)) {
            return from.toInt();
        }
        return null;
    }

    public Variable decode(Object to) {
        Integer32 localTo  = new Integer32((Integer) to);
        return localTo;
    }
}
