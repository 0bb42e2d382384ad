/*
 * Reads one CSV configuration type from a network device and returns it parsed as JSON for a grid
 * view. The command names the CSV type, the device and the target property. The CSV is received
 * through a device-session transaction that uses the device's firmware credentials.
 * TemporaryTableCsvUploader then parses it against the property definition, and the result goes
 * into the model under "data". If the CSV is blank, or receiving or parsing fails, the JSON view
 * is returned without "data" and the failure is only logged.
 */
package com.samsung.dpd.sirius.batchconfig.mvc;

import com.samsung.dpd.sirius.batchconfig.TemporaryTableCsvUploader;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationException;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sopapi.device.DeviceLocatorNetwork;
import com.samsung.dpd.sopapi.http.CsvConfigurationType;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class ResetGridViewStoreController extends ErrorHandlingCommandController {
    Logger logger = Logger.getLogger(ResetGridViewStoreController.class.getName());
    private ConfigurationProvider configurationProvider;
    private DeviceManager deviceManager;

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        TableItemsStoreCommand storeCommand = (TableItemsStoreCommand) command;

        ModelAndView jsonView = new ModelAndView(new BaseJsonView());
        try {
            // valueOf throws IllegalArgumentException for a name that is not a constant; it is not
            // caught here and propagates out of this method.
            CsvConfigurationType configType = CsvConfigurationType.valueOf(storeCommand.getCsvPropertyName());
            Device device = deviceManager.getDevice(storeCommand.getDeviceId());
            // Assumes a network locator; any other locator kind throws ClassCastException.
            DeviceLocatorNetwork locator = (DeviceLocatorNetwork) device.getDeviceLocator();
            String csv = deviceManager.getDeviceSession().createCsvConfigurationTransaction(
                    locator, configType, device.getFwLogin(), device.getFwPassword()).receiveConfiguration();
            // Null, empty and whitespace-only CSV are all treated as no data, and "data" is left
            // out of the model.
            if (csv != null && !csv.trim().isEmpty()) {
                // The stream holds the CSV's bytes in the platform default charset, and the
                // property definition comes from the command's property id.
                TemporaryTableCsvUploader uploader = new TemporaryTableCsvUploader(configurationProvider.findProperty(storeCommand.getPropertyId()),
                        new ByteArrayInputStream(csv.getBytes()), csv.length());
                uploader.upload();
                jsonView.addObject("data", uploader.getDataAsJson());
            }
        } catch (TransactionException e) {
            // A failed transfer is logged and the method still returns the JSON view, now without
            // data.
            logger.log(Level.WARNING, "Couldn't receive the configuration from device", e);
        } catch (BatchConfigVerificationException e) {
            // Parse failures are handled the same way: logged, and an empty JSON view is returned.
            logger.log(Level.WARNING, "Couldn't parse property value", e);
        }

        return jsonView;
    }

    public void setConfigurationProvider(ConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}
