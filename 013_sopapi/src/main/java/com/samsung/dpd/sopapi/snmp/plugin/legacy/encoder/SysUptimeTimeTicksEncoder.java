/*
 * Turns a TimeTicks uptime into the Calendar moment it counts from, by subtracting the uptime in
 * milliseconds from the current time.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder;

import java.util.Calendar;
import java.util.Date;

import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

public class SysUptimeTimeTicksEncoder implements Encoder {

    public Object encode(Variable from) {
        if (from == null || from.getSyntax() != SMIConstants.SYNTAX_TIMETICKS) {
            return null;
        }

        TimeTicks fromTimeTicks = (TimeTicks) from;
        Calendar fromCal = Calendar.getInstance();
        // TimeTicks count hundredths of a second: 360000 ticks are 3600000 ms, which gives a
        // moment one hour before now.
        fromCal.setTime(new Date((new Date()).getTime() - fromTimeTicks.toMilliseconds()));

        return fromCal;
    }

    public Variable decode(Object to) {
        throw new IllegalStateException("Not implemented");
    }
}
