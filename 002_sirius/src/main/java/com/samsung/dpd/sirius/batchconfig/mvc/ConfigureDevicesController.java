/*
 * Turns a submitted device-configuration form into task parameters for the inherited run-task
 * flow. Both compute methods first copy every request parameter into the shared requestData map.
 * computeScheduleParameters reads a postpone flag and a time in epoch milliseconds from that map.
 * computeTaskParameters resolves the target device ids from a server-side selection or a single
 * deviceId, then decodes the remaining parameters. Each parameter whose name the configuration
 * provider knows as a property is routed by value type: table values become CSV text, address-book
 * values become serialized bytes, and all others stay as SNMP strings. One decoded template is
 * then copied for each device id.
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
 * Extends RunTaskController.
 * Can use:
 * deviceId param to get ids for task generation
 * selection to get ids for task generation
 * Can process request parameters that match configuration properties to build configuration items for devices
 * Can postpone command
 *
 */
public class ConfigureDevicesController extends RunTaskController {

    private final static Logger logger = Logger.getLogger(ConfigureDevicesController.class.getName());
    /**
     * Request parameter whose value must parse as Boolean true to postpone the task; any other
     * value, or no value, leaves the schedule unset.
     */
    private static final String POSTPONE_PARAM = "postpone";
    /**
     * Request parameter holding the postpone time as milliseconds since the epoch, parsed with
     * Long.parseLong.
     */
    private static final String POSTPONE_TIME_PARAM = "postponeDate";
    protected static final String DEVICE_ID_PARAM = "deviceId";
    /**
     * Removed from requestData in computeDeviceIds, so this flag is never looked up as a
     * configuration property during decoding.
     */
    protected static final String SERVER_SELECTION_CLEAR_PARAM = "serverSelectionClear";
    protected static final String SERVER_SELECTION_ID_PARAM = "serverSelectionId";
    private static final String I18N_MESSAGES_REQUEST_ATTRIBUTE = "i18nMessages";

    private ConfigurationProvider configurationProvider;
    /**
     * Parameters of the current request, replaced at the start of both compute methods and read by
     * captureParam, computeDeviceIds and getRequestData. The compute methods are synchronized
     * because every request handled by this controller instance writes this one field.
     */
    private Map<String, String> requestData;
    private SelectionManager selectionManager;

    /**
     * Reads from requestData, so it only sees the current request's values after one of the
     * compute methods has refilled the map.
     */
    protected String captureParam(String name) {
        return requestData.get(name);
    }

    /**
     * If POSTPONE_PARAM and POSTPONE_TIME_PARAM found in requestData will spawn schedule parameters with Type.POSTPONED
     */
    @Override
    public synchronized ScheduleParameters computeScheduleParameters(HttpServletRequest request, Object command) {
        // A null prefix keeps every request parameter under its full name.
        requestData = WebUtils.getParametersStartingWith(request, null);
        boolean isPostpone = Boolean.valueOf(requestData.get(POSTPONE_PARAM));
        if (isPostpone) {
            String dateString = requestData.get(POSTPONE_TIME_PARAM);
            if (dateString != null) {
                // Long.parseLong throws NumberFormatException for a non-numeric value; "1000"
                // gives a Date one second after the epoch.
                Date date = new Date(Long.parseLong(dateString));
                return new ScheduleParameters(date, ScheduleParameters.Type.POSTPONED);
            }
        }
        // Null is returned unless both the flag is true and the time is present.
        return null;
    }

    /**
     * @return OperationsTaskParameters:
     *  - OperationsTaskParameters.operationParameters are built from the request parameters that match configuration properties
     */
    @Override
    public synchronized TaskParameters computeTaskParameters(HttpServletRequest request, Object command) throws TaskException {
        // Refills requestData so that computeDeviceIds and the decoding below see this request's
        // parameters, whether or not computeScheduleParameters ran first.
        requestData = WebUtils.getParametersStartingWith(request, null);
        // Localized messages come from a request attribute and are only read to build the error
        // text when no devices are found.
        Map<String, String> i18nProperties = (Map<String, String>) request.getAttribute(I18N_MESSAGES_REQUEST_ATTRIBUTE);
        logger.finest("Request Data decoded");
        OperationsTaskParameters result = new OperationsTaskParameters();
        // Null means neither a known selection nor a deviceId was given. A found but empty
        // selection gives an empty set instead, which the isEmpty check below rejects with the
        // same error code 12007.
        Collection<Long> deviceIds = computeDeviceIds();
        if (deviceIds == null) {
            throw CommandHandlingException.createSevereException(
                    12007L,
                    i18nProperties.get(I18NKeys.CORE_DC_ERR_CANNOT_START_WITHOUT_DEVICES.name()));
        }
        logger.finest("Device Ids readed");
        // decode parameters
        DeviceConfigurationOperationParameters deviceParamtersTemplate = decodeNameValueMap(requestData);
        logger.finest("Configuration Items readed");
        Collection<DeviceOperationParameters> allDevicesParameters = new ArrayList<DeviceOperationParameters>();
        // The ids come from a HashSet, so duplicates are already gone and the list order is not
        // the order the ids were sent in.
        for (Long id : deviceIds) {
            DeviceOperationParameters singleDeviceParameter = deviceParamtersTemplate.createCopy();
            singleDeviceParameter.setDeviceId(id);
            allDevicesParameters.add(singleDeviceParameter);
            logger.finest("Parameters for deviceId: " + id + "added");
        }
        logger.finest("All the parameters computed");
        if (allDevicesParameters.isEmpty()) {
            throw CommandHandlingException.createSevereException(
                    12007L,
                    i18nProperties.get(I18NKeys.CORE_DC_ERR_CANNOT_START_WITHOUT_DEVICES.name()));

        }
        result.setOperationParameters(allDevicesParameters);
        logger.finest("Task parameters prepared");
        return result;
    }

    /**
     * Looks up every request parameter name as a configuration property and skips names that are
     * not properties, such as deviceId. Matches are wrapped in a new BatchConfigTaskProperty that
     * serves as the map key. TABLE and ADDRESSBOOK types go to the HTTP map, and every other type
     * goes to the SNMP map; both maps are then set on one template object.
     */
    private DeviceConfigurationOperationParameters decodeNameValueMap(Map<String, String> nameValueMap) { // NOSONAR ignore complexity
        Map<BatchConfigTaskProperty, String> snmpItems = new HashMap<BatchConfigTaskProperty, String>();
        Map<BatchConfigTaskProperty, CsvValue> httpItems = new HashMap<BatchConfigTaskProperty, CsvValue>();
        for (Map.Entry<String, String> singleConfigurationItem : nameValueMap.entrySet()) {
            BatchConfigProperty batchConfigProperty = configurationProvider.findProperty(singleConfigurationItem.getKey());
            //additional values that are not properties are ignored
            if (batchConfigProperty != null) {
                BatchConfigTaskProperty batchConfigTaskProperty = new BatchConfigTaskProperty(
                        batchConfigProperty);
                switch (batchConfigTaskProperty.getValueType().getType()) {
                case TABLE:
                    ProcessCsvProperties(httpItems, singleConfigurationItem, batchConfigTaskProperty);
                    break;
                case ADDRESSBOOK:
                    ProcessAddressBook(httpItems, singleConfigurationItem, batchConfigTaskProperty);
                    break;
                default:
                    ProcessSnmpProperties(snmpItems, singleConfigurationItem, batchConfigTaskProperty);
                    break;
                }
            }
        }
        DeviceConfigurationOperationParameters result = new DeviceConfigurationOperationParameters();
        result.setHttpConfigurationItems(httpItems);
        result.setSnmpConfigurationItems(snmpItems);
        return result;
    }

    /**
     * Parses the JSON address book, writes the resulting object with Java serialization into a
     * byte array and stores it as a CsvValue item under the property. A parse or serialization
     * failure is only logged, and the property is then left out of the HTTP map, so the task goes
     * ahead without it.
     */
    private void ProcessAddressBook(Map<BatchConfigTaskProperty, CsvValue> httpItems,
            Map.Entry<String, String> singleConfigurationItem, BatchConfigTaskProperty batchConfigTaskProperty) {
        //Read incoming json
        AddressBookReader reader = new AddressBookJsonReader(singleConfigurationItem.getValue());
        try {
            reader.read();
            // The display text is the name of the common "modified" i18n key, not a rendering of
            // the address-book data.
            batchConfigTaskProperty.setValueText(I18NKeys.CORE_DC_COMMON_MODIFIED.name());
            CsvValue csvValue = new CsvValue();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(reader.getAddressBook());

            csvValue.setItem(baos.toByteArray());
            httpItems.put(batchConfigTaskProperty, csvValue);
        } catch (AddressBookException e) { //NOSONAR
            logger.log(Level.SEVERE, "Can not read JSON from client");
        } catch (IOException e) { //NOSONAR
            logger.log(Level.SEVERE, "Can not convert data from JSON to byte array");
        } finally {
            // Runs on every path, so the reader is closed even when read fails.
            reader.close();
        }

    }

    /**
     * Stores the raw string unchanged as the SNMP value and lets the property build its own
     * display text from it; nothing is parsed or checked here.
     */
    private void ProcessSnmpProperties(Map<BatchConfigTaskProperty, String> snmpItems,
            Map.Entry<String, String> singleConfigurationItem, BatchConfigTaskProperty batchConfigTaskProperty) {
        String value = singleConfigurationItem.getValue();
        batchConfigTaskProperty.setValueText(batchConfigTaskProperty.createValueText(value));
        snmpItems.put(batchConfigTaskProperty, value);
        logger.fine("Configuration added:" + singleConfigurationItem.getKey() + "-" + value);
    }

    /**
     * Converts a JSON array of rows into CSV text. The first record holds the table item headers
     * in the property's item order. A null or blank value adds nothing to the map.
     */
    private void ProcessCsvProperties(Map<BatchConfigTaskProperty, CsvValue> httpItems,
            Map.Entry<String, String> singleConfigurationItem, BatchConfigTaskProperty batchConfigTaskProperty) {
        String jsonString = singleConfigurationItem.getValue();
        if (jsonString != null && !jsonString.trim().isEmpty()) {
            StringWriter sw = null;
            CsvWriter csvWriter = null;
            try {
                sw = new StringWriter();
                csvWriter = new CsvWriter(sw, ',');
                List<BatchConfigTableItem> tableItems = batchConfigTaskProperty.getTableItems();
                String[] str = new String[tableItems.size()];

                for (int i = 0; i < str.length; i++) {
                    str[i] = tableItems.get(i).getHeader();
                }

                csvWriter.writeRecord(str);
                JSONArray array = new JSONArray(jsonString);
                // Elements that are not arrays are skipped, and each inner array becomes one
                // record with every cell converted by String.valueOf and force-quoted. For
                // example, [["a",1],["b",2]] with headers H1 and H2 gives the record H1,H2
                // followed by "a","1" and "b","2".
                for (Object jsonData : array) {
                    if (jsonData instanceof JSONArray) {
                        for (Object o : (JSONArray) jsonData) {
                            csvWriter.write(String.valueOf(o), true);
                        }
                        csvWriter.endRecord();
                    }
                }
                // The property is stored only after the whole array has been written, so a parse
                // error partway through leaves it out of the map entirely.
                String csv = sw.toString();
                batchConfigTaskProperty.setValueText(I18NKeys.CORE_DC_COMMON_MODIFIED.name());
                httpItems.put(batchConfigTaskProperty, new CsvValue(csv));
                logger.fine("Configuration added:" + singleConfigurationItem.getKey() + "-" + csv);
            } catch (JSONException e) { //NOSONAR
                logger.log(Level.SEVERE, "Couldn't parse the table");
            } catch (IOException e) { //NOSONAR
                logger.log(Level.SEVERE, "Couldn't write the csv");
            } finally { // release the resources without throwing exceptions
                IOUtils.closeQuietly(sw);
                csvWriter.close();
            }
        }
    }
    
    /**
     * Returns the field itself rather than a copy, and null before any compute method has run.
     */
    public Map<String, String> getRequestData() {
        return requestData;
    }
    
    /**
     * Compute Ids
     * 1 Try to analise serverSelection and return deviceids
     * 2 Try to analise deviceId and return ids
     * 3 If deviceId and serverSelection ids not found - return null
     *
     * @return ids - if object found, null - if object not found
     */
    protected Collection<Long> computeDeviceIds() {
        // When both a selection id and a deviceId are sent, the selection takes precedence.
        String serverSelectionId = captureParam(SERVER_SELECTION_ID_PARAM);
        String deviceId = captureParam(DEVICE_ID_PARAM);
        // clean up
        requestData.remove(SERVER_SELECTION_CLEAR_PARAM);
        if (serverSelectionId != null) {
            try {
                Selection selection = selectionManager.getSelection(serverSelectionId);
                // Copying into a HashSet drops duplicate ids. An unknown selection id returns
                // null, the same result as sending no ids at all.
                return new HashSet<Long>(selection.getSelectedIds());
            } catch (SelectionNotFoundException e) { //NOSONAR
                return null;
            }
        } else if (deviceId != null) {
            // A non-numeric deviceId makes Long.valueOf throw NumberFormatException here instead
            // of returning null.
            return new HashSet<Long>(Arrays.asList(Long.valueOf(deviceId)));
        } else {
            return null;
        }
    }

    
    /**
     * configurationProvider is used for every parameter name lookup, while selectionManager is
     * only used when a selection id is sent.
     */
    @Required
    public void setConfigurationProvider(ConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }
    
    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

}
