/*
 * Saves SNMP and account settings sent by a client, then applies the timing values to the device
 * manager. The bound SnmpSettings carries four password-changed flags. For each flag left false,
 * the password stored in the properties repository replaces whatever the client sent, such as the
 * mask from GetSnmpSettings. Only after that is the whole bean saved. The timeout and retry count
 * are then pushed to DeviceManager.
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

    protected void doInErrorHandlerWithStandardResult(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {
        SnmpSettings snmpSettings = (SnmpSettings) o;
        if (!snmpSettings.isEwsPasswordChanged()) {
            String ewsPassword = propertiesRepository.getProperty("connection.ews.password");
            // With no stored value for this key, the client's value stays in the bean and is saved
            // as sent.
            if (ewsPassword != null) {
                snmpSettings.setEwsPassword(ewsPassword);
            }
        }

        if (!snmpSettings.isPrivPasswordChanged()) {
            String privPassword = propertiesRepository.getProperty("connection.snmp3.priv.password");
            if (privPassword != null) {
                snmpSettings.setPrivPassword(privPassword);
            }
        }

        if (!snmpSettings.isAuthPasswordChanged()) {
            String authPassword = propertiesRepository.getProperty("connection.snmp3.auth.password");
            if (authPassword != null) {
                snmpSettings.setAuthPassword(authPassword);
            }
        }

        if (!snmpSettings.isLocalPasswordChanged()) {
            String localPassword = propertiesRepository.getProperty("connection.local.password");
            if (localPassword != null) {
                snmpSettings.setLocalPassword(localPassword);
            }
        }

        // The restores above must run before this call, so that for unchanged fields the saved
        // bean holds the stored passwords rather than the submitted ones.
        propertiesRepository.saveBean(snmpSettings);

        // These values are applied after the save, so the device manager receives the same values
        // that were just stored.
        deviceManager.setSnmpTimeout(snmpSettings.getSnmpTimeout());
        deviceManager.setSnmpRetryCount(snmpSettings.getSnmpRetryCount());
    }
}
