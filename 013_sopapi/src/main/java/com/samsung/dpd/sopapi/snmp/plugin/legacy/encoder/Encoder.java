/*
 * Contract for converting between SNMP variables and plain Java values in both directions.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder;

import org.snmp4j.smi.Variable;

public interface Encoder {

    Object encode(Variable from);

    Variable decode(Object to);
}
