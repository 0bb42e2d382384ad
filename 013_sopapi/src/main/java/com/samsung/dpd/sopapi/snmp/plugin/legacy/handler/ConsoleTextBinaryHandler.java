/*
 * Collects the raw bytes of consecutive console text rows, numbered from 1 under a fixed OID, into
 * a byte[][]. Reading stops at the first missing row, so rows 1, 2 and 4 give two arrays, and no
 * row 1 gives null.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.handler;

import com.samsung.dpd.sopapi.snmp.plugin.legacy.PropertyInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class ConsoleTextBinaryHandler implements Handler {

    public Object getValue(PropertyInfo propInfo, Map<OID, Variable> values, Integer id) {
        Collection<byte[]> consoleValues = new ArrayList<byte[]>();
        for (int i = 1; ; i++) {
            OID oid = new OID("1.3.6.1.2.1.43.16.5.1.2.1." + i);
            if (!values.containsKey(oid)) {
                break;
            }
            consoleValues.add(((OctetString) values.get(oid)).getValue());
        }
        if (consoleValues.size() == 0) {
            return null;
        }
        return consoleValues.toArray(new byte[consoleValues.size()][]);
    }
}
