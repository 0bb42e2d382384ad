/*
 * Reloads the rows of a batch-config table straight from a device and returns them as JSON "data".
 * The command's sopapiMappingType picks the source. "csv" fetches a CSV configuration over a
 * device transaction and parses it with TemporaryTableCsvUploader. "snmp_csv" reads an attribute
 * holding a list of beans and builds one JSON row per bean, with columns taken from the property's
 * table items. Any other type, a blank CSV, a null attribute list or one of the caught exceptions
 * leaves the view without "data". Caught exceptions are only logged at WARNING.
 */
package com.samsung.dpd.sirius.batchconfig.mvc;

import atg.taglib.json.util.JSONArray;

import com.samsung.dpd.sirius.batchconfig.TemporaryTableCsvUploader;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTableItem;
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
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class ResetGridViewStoreController extends ErrorHandlingCommandController
{
    Logger logger = Logger.getLogger(ResetGridViewStoreController.class.getName());

    private ConfigurationProvider configurationProvider;
    private DeviceManager deviceManager;

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object command,
            BindException errors)
            throws Exception
    {
        TableItemsStoreCommand castedCommand = (TableItemsStoreCommand)command;
        ModelAndView modelAndView = new ModelAndView(new BaseJsonView());
        try {
            if ("csv".equals(castedCommand.getSopapiMappingType())) {
                // The CSV property name must exactly match a CsvConfigurationType constant.
                // Otherwise valueOf throws IllegalArgumentException, which is not among the
                // exceptions caught below.
                CsvConfigurationType csvType = CsvConfigurationType.valueOf(castedCommand.getCsvPropertyName());
                Device device = deviceManager.getDevice(castedCommand.getDeviceId());

                DeviceLocatorNetwork deviceLocator = (DeviceLocatorNetwork) device.getDeviceLocator();
                // The device's stored firmware login and password authenticate the configuration
                // request.
                String csvConfiguration = deviceManager.getDeviceSession().createCsvConfigurationTransaction(deviceLocator,
                        csvType, device.getFwLogin(), device.getFwPassword()).receiveConfiguration();

                // A null or whitespace-only reply is treated as having nothing to show, so "data"
                // is simply not added.
                if(csvConfiguration != null && !csvConfiguration.trim().isEmpty()){

                    TemporaryTableCsvUploader uploader = new TemporaryTableCsvUploader(
                            configurationProvider.findProperty(castedCommand.getPropertyId()),
                            new ByteArrayInputStream(csvConfiguration.getBytes()),
                            (long) csvConfiguration.length());

                    // The upload is run directly here rather than through a FileUploadManager,
                    // because the text is already held in memory.
                    uploader.upload();

                    modelAndView.addObject("data", uploader.getDataAsJson());
                }

            } else if ("snmp_csv".equals(castedCommand.getSopapiMappingType())) {
                Device device = deviceManager.getDevice(castedCommand.getDeviceId());
                // The attribute value is cast unchecked, so it must be an ArrayList. Each element
                // is read below as a bean.
                ArrayList<Object> attributeValues = (ArrayList<Object>) deviceManager.getDeviceSession()
                        .getAttribute(device.getDeviceLocator(), castedCommand.getCsvPropertyName()).getValue();

                if(null != attributeValues){
                    JSONArray jsonData = new JSONArray();
                    BatchConfigProperty property = configurationProvider.findProperty(castedCommand.getPropertyId());

                    // The rows follow the list order, and the cells in each row follow the order
                    // of property.getTableItems().
                    for(Object tableItem : attributeValues) {
                        JSONArray rowData = new JSONArray();
                        for (BatchConfigTableItem batchColumn : property.getTableItems()) {
                            String cellValue;
                            // A "password" column is always sent as an empty string and is never
                            // read from the device bean.
                            if(batchColumn.getHeader().equals("password")){
                                cellValue = "";
                            } else {
                                // Reads the bean property named by the column header through its
                                // getter; for example, header "name" calls getName(). If that
                                // getter is missing, NoSuchMethodException is thrown and caught
                                // below.
                                cellValue = BeanUtils.getSimpleProperty(tableItem, batchColumn.getHeader());
                            }
                            // Null values become empty strings, so every row has one cell per
                            // table item.
                            if(cellValue == null){
                                cellValue = "";
                            }
                            rowData.add(cellValue);
                        }
                        jsonData.add(rowData);
                    }

                    // The array is stored as its JSON text rather than as an object.
                    modelAndView.addObject("data",jsonData.toString());
                }

            }
        } catch (TransactionException e) {
            // Each caught failure is logged and swallowed, and the same view is returned without
            // "data". The client cannot tell a failure from an empty result.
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

        return modelAndView;
    }

    public void setConfigurationProvider(ConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}
