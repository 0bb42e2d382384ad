package com.samsung.dpd.sopapi.snmp.plugin.legacy.handler;

import com.samsung.dpd.sopapi.snmp.plugin.legacy.PropertyInfo;

import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * Turns the SNMP values received for a property into the property's value.
 */
public interface Handler {

    /**
     * @param propInfo the property
     * @param values   all received values by OID
     * @param id       the printer's hrDeviceIndex for fields indexed by "index", or null
     * @return the property value, or null if the device did not provide it
     */
    Object getValue(PropertyInfo propInfo, Map<OID, Variable> values, Integer id);
}
