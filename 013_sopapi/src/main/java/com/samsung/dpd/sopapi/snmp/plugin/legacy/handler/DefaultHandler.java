package com.samsung.dpd.sopapi.snmp.plugin.legacy.handler;

import com.samsung.dpd.sopapi.snmp.plugin.legacy.PropertyInfo;

import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * Handler of a scalar property: the first of its variables that the device answered, encoded.
 */
public class DefaultHandler implements Handler {

    public Object getValue(PropertyInfo propInfo, Map<OID, Variable> values, Integer id) {
        for (PropertyInfo.Variable variable : propInfo.getOids()) {
            Variable snmpValue = values.get(variable.getOid());
            Object value = snmpValue == null ? null : variable.getEncoder().encode(snmpValue);
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
