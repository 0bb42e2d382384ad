/*
 * Carries the configuration items for one device operation, on top of the inherited device
 * parameters, in three maps: one with String values and two with CsvValue values. createCopy
 * builds an independent parameter object for another operation. For each map that is not null, it
 * walks a snapshot of the map and puts every entry into a fresh HashMap under a new
 * BatchConfigTaskProperty key built from the original key, reusing the same value objects. It then
 * carries over the device id. The getters and setters hand the map references in and out as they
 * are.
 */
package com.samsung.dpd.sirius.batchconfig;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTaskProperty;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DeviceConfigurationOperationParameters extends DeviceOperationParameters {
    /**
     * Property to raw string value; null means no items of this kind, and createCopy then leaves
     * the copy's field null as well.
     */
    private Map<? extends BatchConfigProperty, String> snmpConfigurationItems;
    /**
     * Property to CsvValue; copied the same way as the SNMP items, with the CsvValue objects
     * shared between original and copy.
     */
    private Map<? extends BatchConfigProperty, CsvValue> httpConfigurationItems;
    private Map<? extends BatchConfigProperty, CsvValue> snmpTableConfigurationItems;

    public DeviceConfigurationOperationParameters() {
        super();
    }

    @Override
    public DeviceOperationParameters createCopy() {
        // From the inherited parameters, only the device id is transferred below, after the three
        // maps.
        DeviceConfigurationOperationParameters newParameters = new DeviceConfigurationOperationParameters();

        if (snmpConfigurationItems != null) {
            // Raw types are used here, so the generic key and value types are dropped and each key
            // is cast back to BatchConfigProperty when it is re-wrapped.
            Map newSnmpConfigurationItems = new HashMap();
            // The loop reads a HashMap snapshot of the field rather than the field itself, so the
            // source map is only read once, in the HashMap constructor.
            Map tempMap = new HashMap(snmpConfigurationItems);
            Iterator iterator = tempMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Each key becomes a new BatchConfigTaskProperty built from the original property,
                // so the copy never holds the source's key objects; the value is put unchanged.
                newSnmpConfigurationItems.put(new BatchConfigTaskProperty((BatchConfigProperty) entry.getKey()),
                        entry.getValue());
            }
            newParameters.setSnmpConfigurationItems(newSnmpConfigurationItems);
        }

        if (httpConfigurationItems != null) {
            Map newHttpConfigurationItems = new HashMap();
            Map tempMap = new HashMap(httpConfigurationItems);
            Iterator iterator = tempMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                newHttpConfigurationItems.put(new BatchConfigTaskProperty((BatchConfigProperty) entry.getKey()),
                        entry.getValue());
            }
            newParameters.setHttpConfigurationItems(newHttpConfigurationItems);
        }

        if (snmpTableConfigurationItems != null) {
            Map newSnmpTableConfigurationItems = new HashMap();
            Map tempMap = new HashMap(snmpTableConfigurationItems);
            Iterator iterator = tempMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                newSnmpTableConfigurationItems.put(new BatchConfigTaskProperty((BatchConfigProperty) entry.getKey()),
                        entry.getValue());
            }
            newParameters.setSnmpTableConfigurationItems(newSnmpTableConfigurationItems);
        }

        // Copied last; the maps above do not depend on it.
        newParameters.setDeviceId(getDeviceId());

        return newParameters;
    }

    public Map<? extends BatchConfigProperty, CsvValue> getHttpConfigurationItems() {
        return httpConfigurationItems;
    }

    /**
     * Stores the caller's map reference without copying, so later changes to that map show through
     * the getter.
     */
    public void setHttpConfigurationItems(Map<? extends BatchConfigProperty, CsvValue> httpConfigurationItems) {
        this.httpConfigurationItems = httpConfigurationItems;
    }

    public Map<? extends BatchConfigProperty, String> getSnmpConfigurationItems() {
        return snmpConfigurationItems;
    }

    public void setSnmpConfigurationItems(Map<? extends BatchConfigProperty, String> snmpConfigurationItems) {
        this.snmpConfigurationItems = snmpConfigurationItems;
    }

    public Map<? extends BatchConfigProperty, CsvValue> getSnmpTableConfigurationItems() {
        return snmpTableConfigurationItems;
    }

    public void setSnmpTableConfigurationItems(Map<? extends BatchConfigProperty, CsvValue> snmpTableConfigurationItems) {
        this.snmpTableConfigurationItems = snmpTableConfigurationItems;
    }

}
