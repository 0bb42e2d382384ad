/*
 * Passes OBJECT IDENTIFIER variables through unchanged in both directions, returning the same
 * instance; other syntaxes read as null.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder;

import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class ObjectIdentifierEncoder implements Encoder {

    public Object encode(Variable from) {
        if (from.getSyntax() == SMIConstants.SYNTAX_OBJECT_IDENTIFIER) {
            return from;
        }
        return null;
    }

    public Variable decode(Object to) {
        Variable localTo = (Variable) to;
        return localTo;
    }
}
