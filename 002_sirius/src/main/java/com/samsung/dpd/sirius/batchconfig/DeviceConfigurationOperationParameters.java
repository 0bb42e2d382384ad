package com.samsung.dpd.sirius.batchconfig;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTaskProperty;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;

import java.util.HashMap;
import java.util.Map;

/**
 * Container for Device Configuration Operation.
 */
public class DeviceConfigurationOperationParameters extends DeviceOperationParameters {

    /**
     * Values for SNMP Operation. Null when SNMP operation is not needed
     */
    private Map<? extends BatchConfigProperty, String> snmpConfigurationItems;
    /**
     * Values for HTTP Operation. Null when HTTP operation is not needed
     */
    private Map<? extends BatchConfigProperty, CsvValue> httpConfigurationItems;

    /**
     * Creates new object and copies all data
     */
    @Override
    public DeviceOperationParameters createCopy() {

	// Maps left null stay null in the copy, so "not needed" keeps its meaning.
	DeviceConfigurationOperationParameters deviceConfigurationOperation = new DeviceConfigurationOperationParameters();

	if (snmpConfigurationItems != null) {
	    Map<BatchConfigProperty, String> configurationItems = new HashMap<>();
	    // Iterates over a snapshot of the current map, and the copy gets its own new map.
	    HashMap<? extends BatchConfigProperty, String> oldConfigurationItems = new HashMap<>(snmpConfigurationItems);
	    for (Map.Entry entry : oldConfigurationItems.entrySet()) {
		// Every key is rewrapped as a BatchConfigTaskProperty, whatever its original subtype,
		// matching the entity type the DB support saves. String values are immutable, so sharing
		// them is harmless.
		configurationItems.put(new BatchConfigTaskProperty(
			(BatchConfigProperty) entry.getKey()), (String) entry.getValue());
	    }
	    deviceConfigurationOperation.setSnmpConfigurationItems(configurationItems);
	}


	if (httpConfigurationItems != null) {
	    Map<BatchConfigProperty, CsvValue> configurationItems = new HashMap<>();
	    HashMap<? extends BatchConfigProperty, CsvValue> oldConfigurationItems = new HashMap<>(httpConfigurationItems);
	    for (Map.Entry entry : oldConfigurationItems.entrySet()) {
		// Keys are new objects, but each CsvValue is the same instance as in the source, so
		// changing it affects both copies.
		configurationItems.put(new BatchConfigTaskProperty(
			(BatchConfigProperty) entry.getKey()), (CsvValue) entry.getValue());
	    }
	    deviceConfigurationOperation.setHttpConfigurationItems(configurationItems);
	}

	// From the inherited state, only the device id is carried over here.
	deviceConfigurationOperation.setDeviceId(getDeviceId());

	return deviceConfigurationOperation;
    }

    /**
     * Returns values for HTTP Operation. Null when HTTP operation is not needed
     * 
     * @return the values
     */
    public Map<? extends BatchConfigProperty, CsvValue> getHttpConfigurationItems() {
	return httpConfigurationItems;
    }

    /**
     * Sets the values for HTTP Operation. Null when HTTP operation is not needed
     * 
     * @param httpConfigurationItems
     *            the values
     */
    public void setHttpConfigurationItems(
    	final Map<? extends BatchConfigProperty, CsvValue> httpConfigurationItems) {
        this.httpConfigurationItems = httpConfigurationItems;
    }

    /**
     * Returns values for SNMP Operation. Null when SNMP operation is not needed
     * 
     * @return the values
     */
    public Map<? extends BatchConfigProperty, String> getSnmpConfigurationItems() {
        return snmpConfigurationItems;
    }

    /**
     * Sets values for SNMP Operation. Null when SNMP operation is not needed
     * 
     * @param snmpConfigurationItems
     *            the values
     */
    public void setSnmpConfigurationItems(
    	final Map<? extends BatchConfigProperty, String> snmpConfigurationItems) {
        this.snmpConfigurationItems = snmpConfigurationItems;
    }

}
