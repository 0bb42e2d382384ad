/*
 * Fetches a table property's current value from a device and returns it as a JSON array of rows
 * under "data". The request's sopapiMappingType selects the route: "csv" reads a CSV configuration
 * over a device session and parses it with TemporaryTableCsvUploader, and "snmp_csv" reads an
 * attribute holding a list of beans and projects each bean onto the property's table columns.
 * Other mapping types, empty responses and the listed device, parse and reflection failures all
 * yield the view without "data". Failures are logged at WARNING level.
 */
package com.samsung.dpd.sirius.batchconfig.mvc;

import atg.taglib.json.util.JSONArray;

import com.samsung.dpd.sirius.batchconfig.TemporaryTableCsvUploader;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTableItem;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationException;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sopapi.device.DeviceLocatorNetwork;
import com.samsung.dpd.sopapi.http.CsvConfigurationType;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * Store items in grid view to temporary storage
 */
public class ResetGridViewStoreController extends ErrorHandlingCommandController {

    Logger logger = Logger.getLogger(ResetGridViewStoreController.class.getName());

    private ConfigurationProvider configurationProvider;
    private DeviceManager deviceManager;

    /**
     * Supplies the fallback web-interface account and password when a device has no stored
     * firmware login.
     */
    PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object command,
            BindException errors) throws Exception {
        // The command carries the mapping type, the device id, the device-side property name and
        // the batch property id that drives parsing.
        TableItemsStoreCommand cmd = (TableItemsStoreCommand) command;
        ModelAndView mav = new ModelAndView(new BaseJsonView());

        try {
            if ("csv".equals(cmd.getSopapiMappingType())) {
                // The device-side name must match a CsvConfigurationType constant. Enum valueOf
                // throws IllegalArgumentException otherwise, and no catch below handles it.
                CsvConfigurationType csvType = CsvConfigurationType.valueOf(cmd.getCsvPropertyName());

                Device device = deviceManager.getDevice(cmd.getDeviceId());
                DeviceLocatorNetwork deviceLocatorNetwork = (DeviceLocatorNetwork) device.getDeviceLocator();
                String deviceAccount = device.getFwLogin();
                String devicePassword = device.getFwPassword();
                // If either the stored login or the stored password is null, both are replaced
                // from the repository, so a stored login is never paired with a repository
                // password.
                if (deviceAccount == null || devicePassword == null) {
                    deviceAccount = propertiesRepository.getProperty("connection.ews.account");
                    devicePassword = propertiesRepository.getProperty("connection.ews.password");
                }

                String response1 = deviceManager.getDeviceSession()
                        .createCsvConfigurationTransaction(deviceLocatorNetwork, csvType, deviceAccount, devicePassword)
                        .receiveConfiguration();
                // A null or whitespace-only CSV body leaves "data" unset rather than returning an
                // empty table.
                if (response1 != null && !response1.trim().isEmpty()) {
                    TemporaryTableCsvUploader temporaryTableCsvUploader =
                            new TemporaryTableCsvUploader(configurationProvider.findProperty(cmd.getPropertyId()),
                                    new ByteArrayInputStream(response1.getBytes()), (long) response1.length());
                    // This upload is called directly rather than through a FileUploadManager, so
                    // the parse finishes before getDataAsJson is read.
                    temporaryTableCsvUploader.upload();
                    mav.addObject("data", temporaryTableCsvUploader.getDataAsJson());
                }
            }
            else if ("snmp_csv".equals(cmd.getSopapiMappingType())) {

                Device device = deviceManager.getDevice(cmd.getDeviceId());

                // The attribute value is cast to ArrayList; each element is read below as a bean
                // whose properties are named by the table headers.
                ArrayList response1 =
                        (ArrayList) deviceManager.getDeviceSession()
                                .getAttribute(device.getDeviceLocator(), cmd.getCsvPropertyName()).getValue();

                if (response1 != null) {
                    JSONArray jsonArray = new JSONArray();
                    BatchConfigProperty property = configurationProvider.findProperty(cmd.getPropertyId());
                    for (Object row : response1) {
                        JSONArray jsonRow = new JSONArray();
                        // Column order in each JSON row follows getTableItems, so the client grid
                        // lines up with the property definition, not with the bean.
                        for (BatchConfigTableItem item : property.getTableItems()) {
                            String value;
                            // A column headed "password" is always sent as an empty string, so the
                            // stored value never reaches the response.
                            if (item.getHeader().equals("password")) {
                                value = "";
                            } else {
                                // BeanUtils.getSimpleProperty reads the bean property named by the
                                // header and returns it as a String. A missing getter raises
                                // NoSuchMethodException, which is caught below. Example: headers
                                // [name, password, port] and a bean with name "a" and port 21 give
                                // ["a", "", "21"].
                                value = BeanUtils.getSimpleProperty(row, item.getHeader());
                            }

                            // Null property values become empty strings, so every row has one cell
                            // per table item.
                            jsonRow.add((value == null) ? "" : value);
                        }
                        jsonArray.add(jsonRow);
                    }
                    mav.addObject("data", jsonArray.toString());
                }
            }
        } catch (TransactionException e) {
            // Each handled failure is only logged, and the method still returns the view. The
            // client receives a response with no "data" key.
            logger.log(Level.WARNING, "Couldn't receive the configuration from device", e);
        } catch (BatchConfigVerificationException e) {
            logger.log(Level.WARNING, "Couldn't parse property value", e);
        } catch (ConnectException e) {
            logger.log(Level.WARNING, "Couldn't receive the configuration from device", e);
        } catch (AuthenticationException e) {
            logger.log(Level.WARNING, "Couldn't receive the configuration from device", e);
        } catch (IllegalAccessException e) {
            logger.log(Level.WARNING, "Couldn't parse property value", e);
        } catch (InvocationTargetException e) {
            logger.log(Level.WARNING, "Couldn't parse property value", e);
        } catch (NoSuchMethodException e) {
            logger.log(Level.WARNING, "Couldn't parse property value", e);
        }

        return mav;
    }

    /**
     * Both this provider and the device manager are used on each route, so both must be injected
     * before the first request.
     */
    public void setConfigurationProvider(ConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

}
