/*
 * Saves SNMP settings posted by the client, then pushes the timeout and retry count into the
 * running DeviceManager, so that both the stored properties and the live manager get the new
 * values.
 */
package com.samsung.dpd.sirius.configuration.snmp;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class SetSnmpSettings extends ErrorHandlingCommandController {

	PropertiesRepository propertiesRepository;

	DeviceManager deviceManager;

	@Required
	public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
		this.propertiesRepository = propertiesRepository;
	}

	@Required
	public void setDeviceManager(DeviceManager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	protected void doInErrorHandlerWithStandardResult(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object command, BindException errors) throws Exception {
		SnmpSettings snmpSettings = (SnmpSettings) command;
		// Saving comes first, so if saveBean throws, the manager keeps its old values. The getters
		// return Integer while the manager takes int, so a null timeout or retry count throws
		// NullPointerException on unboxing, after the save has already happened.
		propertiesRepository.saveBean(snmpSettings);
		deviceManager.setSnmpTimeout(snmpSettings.getSnmpTimeout());
		deviceManager.setSnmpRetryCount(snmpSettings.getSnmpRetryCount());
	}
}
