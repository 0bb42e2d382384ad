/*
 * Maps an INTEGER sub-unit status to a SubUnitStatus constant. Null, other syntaxes and the
 * pattern with all three low bits set give null, and decode always throws.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder;

import com.samsung.dpd.sopapi.attributes.SubUnitStatus;

import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class SubUnitStatusEncoder implements Encoder {

    // Only the lowest three bits of the status value select the sub-unit status.
    public Object encode(Variable from) {
        if (from != null && from.getSyntax() == SMIConstants.SYNTAX_INTEGER) {
            int fromInt = from.toInt();
            // Higher bits do not change the result: 20 is binary 10100, and 20 & 7 = 4 selects
            // AVAILABLE_AND_ACTIVE.
            switch (fromInt & 0x07) {
                case 0:
                    return SubUnitStatus.AVAILABLE_AND_IDLE;
                case 1:
                    return SubUnitStatus.UNAVAILABLE_AND_ONREQUEST;
                case 2:
                    return SubUnitStatus.AVAILABLE_AND_STANDBY;
                case 3:
                    return SubUnitStatus.UNAVAILABLE_BECAUSE_BROKEN;
                case 4:
                    return SubUnitStatus.AVAILABLE_AND_ACTIVE;
                case 5:
                    return SubUnitStatus.UNKNOWN;
                case 6:
                    return SubUnitStatus.AVAILABLE_AND_BUSY;
                // Reached only for 7, the one three-bit pattern without a constant.
                default:
                    return null;
            }
        }
        return null;
    }

    public Variable decode(Object to) {
        throw new IllegalStateException("Not implemented");
    }
}
