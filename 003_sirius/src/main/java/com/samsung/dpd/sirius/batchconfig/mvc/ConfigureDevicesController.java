/*
 * Turns a posted device configuration form into a task that applies the same settings to one or
 * many devices. computeScheduleParameters and computeTaskParameters each copy all request
 * parameters into a per-thread map, which computeDeviceIds, captureParam and subclasses later read
 * and edit. computeTaskParameters resolves the target devices and decodes the parameters into one
 * configuration template through decodeNameValueMap and the Process helpers. It then copies that
 * template once per device. Parameters that name a known configuration property become SNMP
 * values, CSV tables, raw file values or serialized address books, and all other parameters are
 * ignored.
 */
package com.samsung.dpd.sirius.batchconfig.mvc;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;

import com.csvreader.CsvWriter;
import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.batchconfig.CsvValue;
import com.samsung.dpd.sirius.batchconfig.DeviceConfigurationOperationParameters;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTableItem;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTaskProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookException;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookReader;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.json.AddressBookJsonReader;
import com.samsung.dpd.sirius.task.ScheduleParameters;
import com.samsung.dpd.sirius.task.TaskException;
import com.samsung.dpd.sirius.task.TaskParameters;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;
import com.samsung.dpd.sirius.task.mvc.RunTaskController;
import com.samsung.dpd.sirius.task.operations.OperationsTaskParameters;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.util.WebUtils;

/**
 * {@link ConfigureDevicesController} handles posted forms from the device
 * configuration items
 */
public class ConfigureDevicesController extends RunTaskController {

    private static final Logger logger = Logger
            .getLogger(ConfigureDevicesController.class.getName());
    /**
     * The value is read as milliseconds since the epoch, and it only matters when the postpone
     * parameter is "true".
     */
    private static final String POSTPONE_TIME_PARAM = "postponeDate";
    protected static final String DEVICE_ID_PARAM = "deviceId";
    protected static final String SERVER_SELECTION_CLEAR_PARAM = "serverSelectionClear";
    protected static final String SERVER_SELECTION_ID_PARAM = "serverSelectionId";
    private static final String I18N_MESSAGES_REQUEST_ATTRIBUTE = "i18nMessages";

    private ConfigurationProvider configurationProvider;
    /**
     * Per-thread holder for the current request's parameters, so this shared controller instance
     * can pass them from the compute methods to computeDeviceIds, captureParam and subclasses
     * without arguments; only computeScheduleParameters and computeTaskParameters fill it.
     */
    private final ThreadLocal<Map<String, String>> requestDataHolder = new ThreadLocal<Map<String, String>>();
    private SelectionManager selectionManager;
    private static final String POSTPONE_PARAM = "postpone";

    @Required
    public void setConfigurationProvider(
            ConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    /**
     * Returns a POSTPONED schedule at the posted time when postpone is "true" and postponeDate is
     * present, otherwise null; as a side effect it stores the request parameters for this thread.
     */
    @Override
    public ScheduleParameters computeScheduleParameters(
            HttpServletRequest request, Object command) {
        Map<String, String> requestData = WebUtils.getParametersStartingWith(request, null);
        requestDataHolder.set(requestData);
        // Boolean.valueOf gives false for a missing parameter and true only for "true" in any
        // letter case.
        if (Boolean.valueOf(requestData.get(POSTPONE_PARAM))) {
            String dateString = requestData.get(POSTPONE_TIME_PARAM);
            if (dateString != null) {
                // Example: "60000" gives a Date one minute after the epoch; a non-numeric value
                // throws NumberFormatException out of this method.
                Date time = new Date(Long.parseLong(dateString));
                return new ScheduleParameters(time,
                        ScheduleParameters.Type.POSTPONED);
            }
        }
        return null;
    }

    /**
     * Reads from the map stored for the current thread, so it may only be called after
     * computeScheduleParameters or computeTaskParameters has run on this thread; before that the
     * holder is empty and the lookup fails.
     */
    protected String captureParam(String name) {
        return getRequestData().get(name);
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    /**
     * Builds OperationsTaskParameters holding one DeviceOperationParameters per target device, all
     * copied from a single template decoded from the request; throws CommandHandlingException with
     * code 12007 and the localized no-devices message when no devices can be resolved.
     */
    public TaskParameters computeTaskParameters(
            HttpServletRequest request, Object command) throws TaskException {

        Map<String, String> requestData = WebUtils.getParametersStartingWith(request, null);
        // Stored again here because computeDeviceIds reads the holder rather than the local map,
        // and this same map object is later passed to decodeNameValueMap, so entries removed in
        // computeDeviceIds are not decoded.
        requestDataHolder.set(requestData);
        @SuppressWarnings("unchecked")
        Map<String, String> i18nMessages = (Map<String, String>) request.getAttribute(I18N_MESSAGES_REQUEST_ATTRIBUTE);
        logger.finest("Request Data decoded");

        OperationsTaskParameters parameters = new OperationsTaskParameters();

        Collection<Long> deviceIds = computeDeviceIds();
        // something went wrong so don't continue
        if (deviceIds == null) {
            
            // Reached when computeDeviceIds returns null: the selection id is unknown, or neither
            // a selection id nor a deviceId parameter was posted.
            throw CommandHandlingException
                    .createSevereException(
                            12007L,
                            i18nMessages.get(I18NKeys.CORE_DC_ERR_CANNOT_START_WITHOUT_DEVICES.name()));
        }
        logger.finest("Device Ids readed");        

        DeviceConfigurationOperationParameters parametersTemplate = decodeNameValueMap(requestData);
        logger.finest("Configuration Items readed");
        Collection<DeviceOperationParameters> deviceOperationParameters = new ArrayList<DeviceOperationParameters>();
        // Each device gets its own copy so that setting the device id does not change the others;
        // ids {5, 9} give two parameter objects, one for device 5 and one for device 9.
        for (Long id : deviceIds) {
            // copy DeviceConfigurationOperationParameters on deviceId
            DeviceOperationParameters p = parametersTemplate.createCopy();
            p.setDeviceId(id);
            deviceOperationParameters.add(p);
            logger.finest(
                    "Parameters for deviceId: " + id + "added");
        }
        
        logger.finest(
                "All the parameters computed");

        // Catches a resolved but empty collection, such as a selection with nothing selected,
        // which passes the null check above.
        if (deviceOperationParameters.isEmpty()) {
            throw CommandHandlingException
                    .createSevereException(
                            12007L,
                            i18nMessages.get(I18NKeys.CORE_DC_ERR_CANNOT_START_WITHOUT_DEVICES.name()));
        }

        parameters.setOperationParameters(deviceOperationParameters);

        logger.finest(
                "Task parameters prepared");

        return parameters;
    }

    /**
     * Sorts every parameter whose key names a configuration property into three maps: plain
     * strings for SNMP properties, CsvValue items for table, file and address book properties (the
     * HTTP items), and CsvValue tables for properties whose mapping type is "snmp_csv". Each
     * accepted entry gets a fresh BatchConfigTaskProperty, whose value text the Process helpers
     * set.
     */
    private DeviceConfigurationOperationParameters decodeNameValueMap(Map<String, String> map) {
        Map<BatchConfigTaskProperty, String> snmpPropertiesMap = new HashMap<BatchConfigTaskProperty, String>();
        Map<BatchConfigTaskProperty, CsvValue> tablePropertiesMap = new HashMap<BatchConfigTaskProperty, CsvValue>();
        Map<BatchConfigTaskProperty, CsvValue> snmpTableMap = new HashMap<BatchConfigTaskProperty, CsvValue>();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Keys for which findProperty returns null are skipped, so parameters that are not
            // configuration properties never reach the task.
            BatchConfigProperty batchConfigProperty = configurationProvider
                    .findProperty(entry.getKey());

            if (batchConfigProperty != null) {
                // The mapping type is checked before the value type, so an "snmp_csv" property is
                // always encoded as a CSV table into the SNMP table map, whatever its value type.
                if (batchConfigProperty.getSopapiMapping().getType()
                        .equals("snmp_csv")) {
                    ProcessCsvProperties(snmpTableMap, entry,
                            new BatchConfigTaskProperty(batchConfigProperty));
                    continue;
                }

                BatchConfigTaskProperty property = new BatchConfigTaskProperty(batchConfigProperty);
                // Any value type other than ADDRESSBOOK, TABLE and FILE is treated as a plain SNMP
                // value.
                switch (property.getValueType().getType()) {

                case ADDRESSBOOK:
                    ProcessAddressBook(tablePropertiesMap, entry, property);
                    break;
                case TABLE:
                    ProcessCsvProperties(tablePropertiesMap, entry, property);
                    break;
                case FILE:
                    ProcessFile(tablePropertiesMap, entry, property);
                    break;
                default:
                    ProcessSnmpProperties(snmpPropertiesMap, entry, property);
                    break;
                }
            }
        }
        DeviceConfigurationOperationParameters operationParameters
                    = new DeviceConfigurationOperationParameters();
            operationParameters.setHttpConfigurationItems(tablePropertiesMap);
            operationParameters.setSnmpConfigurationItems(snmpPropertiesMap);
            operationParameters.setSnmpTableConfigurationItems(snmpTableMap);
        return operationParameters;
    }

    /**
     * Passes the posted value through unchanged as the CsvValue content, and sets the property
     * text to the CORE_DC_COMMON_MODIFIED key name instead of the value.
     */
    private void ProcessFile(Map<BatchConfigTaskProperty, CsvValue> tablePropertiesMap, Map.Entry<String, String> entry,
            BatchConfigTaskProperty property) {
        property.setValueText(I18NKeys.CORE_DC_COMMON_MODIFIED.name());
        CsvValue value = new CsvValue(entry.getValue());
        tablePropertiesMap.put(property, value);
    }

    /**
     * Parses the posted address book JSON, then stores the resulting address book object, in
     * Java-serialized form, as the bytes of the CsvValue item.
     */
    private void ProcessAddressBook(Map<BatchConfigTaskProperty, CsvValue> tablePropertiesMap, Map.Entry<String, String> entry,
            BatchConfigTaskProperty property) {
        AddressBookReader addressBookReader = new AddressBookJsonReader(entry.getValue());
        try {
            addressBookReader.read();
            property.setValueText(
                    I18NKeys.CORE_DC_COMMON_MODIFIED.name());
            CsvValue value = new CsvValue();
            ByteArrayOutputStream binaryAddrBookStream = new ByteArrayOutputStream();
            // Java serialization needs the address book object graph to be Serializable; if it is
            // not, writeObject throws an IOException and the property is dropped.
            ObjectOutputStream addrBookStreamWriter = new ObjectOutputStream(binaryAddrBookStream);
            addrBookStreamWriter.writeObject(addressBookReader.getAddressBook());
            value.setItem(binaryAddrBookStream.toByteArray());
            tablePropertiesMap.put(property, value);
        } catch (AddressBookException e) {
            logger.log(Level.SEVERE, "Can not read JSON from client");
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Can not convert data from JSON to byte array");
        } finally {
            addressBookReader.close();
        }
    }

    /**
     * Stores the raw posted string for the property and sets its display text from createValueText
     * of that same string.
     */
    private void ProcessSnmpProperties(Map<BatchConfigTaskProperty, String> snmpPropertiesMap,
            Map.Entry<String, String> entry, BatchConfigTaskProperty batchConfigProperty) {
        String value = entry.getValue();
        BatchConfigTaskProperty property = batchConfigProperty;
        property.setValueText(property.createValueText(value));
        snmpPropertiesMap.put(batchConfigProperty, value);
        logger.fine(
                "Configuration added:" + entry.getKey() + "-" + value);
    }

    /**
     * Converts a posted JSON array of row arrays into CSV text, with a header row taken from the
     * property's table item headers, and stores that text for the property. Example: headers Name
     * and Port with data [["a","80"],["b","81"]] give a header line Name,Port followed by the
     * lines a,80 and b,81.
     */
    private void ProcessCsvProperties(Map<BatchConfigTaskProperty, CsvValue> tablePropertiesMap,
            Map.Entry<String, String> entry, BatchConfigTaskProperty property) {
        String jsonData = entry.getValue();
        // A null or whitespace-only value adds nothing, so the table property is left out of the
        // task.
        if (jsonData != null && !jsonData.trim().isEmpty()) {
            StringWriter stringOutput = new StringWriter();
            CsvWriter csvWriter = new CsvWriter(stringOutput, ',');
            try {
                stringOutput = new StringWriter();
                csvWriter = new CsvWriter(stringOutput, ',');

                // Create CSV header
                List<BatchConfigTableItem> tableItems = property
                        .getTableItems();
                // Header order follows getTableItems, and row cells are written by position, so
                // the posted columns must come in that same order.
                String[] header = new String[tableItems.size()];
                for (int i = 0; i < header.length; i++) {
                    header[i] = tableItems.get(i).getHeader();
                }
                csvWriter.writeRecord(header);

                JSONArray rows = new JSONArray(jsonData);

                for (Object rowObj : rows) {
                    // Top-level elements that are not arrays are skipped, and each row's cells are
                    // written as given, with no check against the header count.
                    if (rowObj instanceof JSONArray) {
                        JSONArray row = (JSONArray) rowObj;
                        for (Object writableObj : row) {
                            String propertyValue = String
                                    .valueOf(writableObj);
                            // String.valueOf turns each JSON cell into text, and the true flag
                            // keeps its leading and trailing spaces.
                            csvWriter.write(propertyValue, true);
                        }

                        csvWriter.endRecord();
                    }
                }

                String csvStr = stringOutput.toString();

                property.setValueText(I18NKeys.CORE_DC_COMMON_MODIFIED
                        .name());
                CsvValue value = new CsvValue(csvStr);
                tablePropertiesMap.put(property,
                        value);
                logger.fine(
                        "Configuration added:" + entry.getKey() + "-"
                                + csvStr);
            } catch (JSONException e) {
                // On bad JSON or a write error the property is only logged and not added; both
                // writers are closed in the finally block either way.
                logger.log(Level.SEVERE, "Couldn't parse the table");
            } catch (IOException e) {
                logger.log(Level.SEVERE, "Couldn't write the csv");
            } finally {
                IOUtils.closeQuietly(stringOutput);
                csvWriter.close();
            }
        }
    }

    /**
     * Returns the live map stored for this thread rather than a copy, so callers that remove
     * entries change what decodeNameValueMap later iterates.
     */
    public Map<String, String> getRequestData() {
        return requestDataHolder.get();
    }

    /**
     * Resolves the target devices from the request. A serverSelectionId takes precedence over
     * deviceId, and the ids it selects are taken as device ids. Returns null when the selection is
     * unknown or neither parameter is present.
     */
    protected Collection<Long> computeDeviceIds() {
        String selectionId = captureParam(SERVER_SELECTION_ID_PARAM);
        String deviceIdVal = captureParam(DEVICE_ID_PARAM);
        // Removing the clear flag from the shared map keeps it out of the parameters decoded
        // afterwards.
        getRequestData().remove(SERVER_SELECTION_CLEAR_PARAM);

        if (selectionId != null) {
            Selection selection;
            try {
                selection = selectionManager.getSelection(selectionId);
                // Copying into a HashSet removes duplicate ids, so each device gets one set of
                // parameters.
                return new HashSet<Long>(selection.getSelectedIds());
            } catch (SelectionNotFoundException e) {
                // unknown selection, no devices
                return null;
            }
        } else if (deviceIdVal != null) {
            // Targets a single device; a non-numeric deviceId throws NumberFormatException.
            return new HashSet<Long>(Arrays.asList(Long.valueOf(deviceIdVal)));
        }

        return null;
    }
}
