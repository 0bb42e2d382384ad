/*
 * Maps numeric SNMP values to enum constants and back, using key and constant-name pairs given to
 * the constructor. Both lookups use string keys, so an INTEGER 3 looks up "3" and an OID looks up
 * its dotted text.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder;

import com.samsung.dpd.sopapi.snmp.plugin.legacy.PropertyInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class EnumEncoder implements Encoder {

    private final Map<String, Enum> enumMap = new HashMap<String, Enum>();
    private final Map<Enum, String> valueMap = new HashMap<Enum, String>();

    /**
     * Each pair's value must name a constant of type, or Enum.valueOf throws; a repeated key or
     * constant keeps the last pair.
     */
    public EnumEncoder(Class type, List<PropertyInfo.Value> values) {
        for (PropertyInfo.Value value: values) {
            enumMap.put(value.getKey(), Enum.valueOf(type, value.getValue()));
            valueMap.put(Enum.valueOf(type, value.getValue()), value.getKey());
        }
    }

    public Object encode(Variable from) {
        if (from == null) {
            return null;
        }
        if (from.getSyntax() == SMIConstants.SYNTAX_INTEGER) {
            Integer32 localFrom  = (Integer32) from;
            return enumMap.get(localFrom.toString());
        }
        if (from.getSyntax() == SMIConstants.SYNTAX_OBJECT_IDENTIFIER) {
            OID localFrom  = (OID) from;
            return enumMap.get(localFrom.toString());
        }
        return null;
    }

    public Variable decode(Object to) {
        Enum localTo  = (Enum) to;
        // The stored key must parse as an int; a constant with no pair passes null to parseInt,
        // which throws NumberFormatException.
        return new Integer32(Integer.parseInt(valueMap.get(localTo)));
    }
}
