/*
 * Reads a TimeTicks variable as its duration in milliseconds, so 150 ticks become 1500; null and
 * other syntaxes give null, and decode always throws.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder;

import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

public class TimeTicksEncoder implements Encoder {

    public Object encode(Variable from) {
        if (from == null || from.getSyntax() != SMIConstants.SYNTAX_TIMETICKS) {
            return null;
        }

        TimeTicks fromTimeTicks = (TimeTicks) from;
        return fromTimeTicks.toMilliseconds();
    }

    public Variable decode(Object to) {
        throw new IllegalStateException("Not implemented");
    }
}
