/*
 * Applies a batch of configuration values to one device and records an outcome for each property.
 * doPerform reads three maps from DeviceConfigurationOperationParameters and sends them in a fixed
 * order: HTTP items through sendHttpProperies, scalar SNMP items through sendSnmpProperies, then
 * SNMP table items given as CSV text through sendSnmpTableProperies. Each sender appends
 * DeviceConfigurationDetail entries to the inherited details list through saveDetail and moves the
 * inherited success and failed counters, so the operation's totals come from those side effects.
 * The Result a sender returns only says whether all of its items succeeded. Device access goes
 * through sessions from DeviceManager, and SNMP error-status numbers are turned into message keys
 * by the static snmpErrors table.
 */
package com.samsung.dpd.sirius.batchconfig;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.csvreader.CsvReader;
import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.batchconfig.SopapiDecoder.DeviceInaccessibleException;
import com.samsung.dpd.sirius.batchconfig.SopapiDecoder.SetResult;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTableItem;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTaskProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationResult;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBook;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookTransaction;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookTransactionException;
import com.samsung.dpd.sirius.batchconfig.sendfile.FileRepository;
import com.samsung.dpd.sirius.batchconfig.sendfile.FileSender;
import com.samsung.dpd.sirius.batchconfig.sendfile.SendFileInfo;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.logging.ErrorCodeMessage;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperation;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;
import com.samsung.dpd.sirius.task.operations.Detail;
import com.samsung.dpd.sirius.task.operations.Detail.Status;
import com.samsung.dpd.sirius.task.operations.Operation;
import com.samsung.dpd.sirius.task.operations.Operation.Result;
import com.samsung.dpd.sopapi.attributes.DeviceInfo;
import com.samsung.dpd.sopapi.attributes.Enabled;
import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.attributes.RowOperationTable;
import com.samsung.dpd.sopapi.attributes.RowOperationType;
import com.samsung.dpd.sopapi.attributes.SnmpCommunity;
import com.samsung.dpd.sopapi.attributes.SnmpCommunityAccessPermission;
import com.samsung.dpd.sopapi.attributes.TrapServer;
import com.samsung.dpd.sopapi.device.Attribute;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.device.DeviceLocatorNetwork;
import com.samsung.dpd.sopapi.device.DeviceSession;
import com.samsung.dpd.sopapi.device.SetOperationResult;
import com.samsung.dpd.sopapi.device.SetOperationValue;
import com.samsung.dpd.sopapi.http.CsvConfigurationTransaction;
import com.samsung.dpd.sopapi.http.CsvConfigurationTransaction.CsvConfigurationDoesntFitException;
import com.samsung.dpd.sopapi.http.CsvConfigurationTransaction.CsvDoesntClearedException;
import com.samsung.dpd.sopapi.http.CsvConfigurationType;
import com.samsung.dpd.sopapi.http.TransactionException;
import com.samsung.dpd.sopapi.http.TransactionException.HttpExceptionRecoverable;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ObjectUtils;
import org.snmp4j.smi.OID;

/**
 * Runs inside the DeviceOperation framework: initializeDetails and computeTotalNumber size the
 * work up front, and doPerform does it. configurationProvider is assigned only through
 * setConfigurationProvider, so it must be set before doPerform reaches any table items.
 */
public class DeviceConfigurationOperation extends DeviceOperation {

    /**
     * Per-instance technical log used for diagnostics, separate from the user-facing userLogger.
     */
    Logger logger = Logger.getLogger(DeviceConfigurationOperation.class.getName());
    
    /**
     * Named logger for messages meant for users; its entries carry a numeric code and a message
     * key packed together by ErrorCodeMessage.encode.
     */
    private static final Logger userLogger = Logger.getLogger("userlogger.deviceConfiguration");

    /**
     * Maps the SNMP error-status number of a failed set to the I18N key stored as the detail
     * description. Only 4 to 18 are present, so any other number looks up null; sendSnmpProperies
     * turns that null into a not-supported detail, while the table path stores the null as the
     * description.
     */
    private static final Map<Integer, String> snmpErrors;

    /**
     * Source of a DeviceSession for every SNMP and HTTP call, and of updateDevice, which refreshes
     * the stored device record after scalar SNMP sets.
     */
    private DeviceManager deviceManager;

    /**
     * Used in sendSnmpTableProperies to look up the full property definition by id; the table
     * columns and SOPAPI mapping used there come from that definition, not from the map key.
     */
    private ConfigurationProvider configurationProvider;
    static {
        // SNMP error status codes mapped to their message keys
        snmpErrors = new HashMap<Integer, String>();
        snmpErrors.put(4, I18NKeys.CORE_SNMP_ERROR_READ_ONLY.name());
        snmpErrors.put(5, I18NKeys.CORE_SNMP_ERROR_GEN_ERROR.name());
        snmpErrors.put(6, I18NKeys.CORE_SNMP_ERROR_NO_ACCESS.name());
        snmpErrors.put(7, I18NKeys.CORE_SNMP_ERROR_WRONG_TYPE.name());
        snmpErrors.put(8, I18NKeys.CORE_SNMP_ERROR_WRONG_LENGTH.name());
        snmpErrors.put(9, I18NKeys.CORE_SNMP_ERROR_WRONG_ENCODING.name());
        snmpErrors.put(10, I18NKeys.CORE_SNMP_ERROR_WRONG_VALUE.name());
        snmpErrors.put(11, I18NKeys.CORE_SNMP_ERROR_NO_CREATION.name());
        snmpErrors.put(12, I18NKeys.CORE_SNMP_ERROR_INCONSISTENT_VALUE.name());
        snmpErrors.put(13,
                I18NKeys.CORE_SNMP_ERROR_RESOURCE_UNAVAILABLE.name());
        snmpErrors.put(14, I18NKeys.CORE_SNMP_ERROR_COMMIT_FAILED.name());
        snmpErrors.put(15, I18NKeys.CORE_SNMP_ERROR_UNDO_FAILED.name());
        snmpErrors.put(16, I18NKeys.CORE_SNMP_ERROR_AUTHORIZATION_ERROR.name());
        snmpErrors.put(17, I18NKeys.CORE_SNMP_ERROR_NOT_WRITABLE.name());
        snmpErrors.put(18, I18NKeys.CORE_SNMP_ERROR_INCONSISTENT_NAME.name());
    }

    /**
     * Holds uploaded files by id; the EWS file-send branch opens the file returned for an id and
     * deletes it after a successful send.
     */
    private FileRepository fileRepository;
    /**
     * Supplies the fallback EWS account and password when the device record lacks a firmware login
     * or password.
     */
    private PropertiesRepository propertiesRepository;

    /**
     * The base class receives the repository, parameters and id; the configuration provider is not
     * among the arguments and has to be set separately.
     */
    public DeviceConfigurationOperation(DeviceOperationParameters operationParameters, DeviceRepository deviceRepository,
            DeviceManager deviceManager, Long operationId, FileRepository fileRepository,
            PropertiesRepository propertiesRepository) {
        super(deviceRepository, operationParameters, operationId);
        this.deviceManager = deviceManager;
        this.fileRepository = fileRepository;
        this.propertiesRepository = propertiesRepository;
    }
    
    /**
     * Leaves every field null, so an instance built this way needs its setters called before
     * doPerform.
     */
    protected DeviceConfigurationOperation() {}

    /**
     * Reports a fixed 50 no matter how far the sends have got.
     */
    public double getProgress() {
        return 50;
    }

    public void pause() {
        // do nothing
    }

    /**
     * Runs the three senders in turn against the device found by the operation's device id and
     * combines their results: SUCCESS only when all three return SUCCESS. Example: HTTP SUCCESS,
     * SNMP FAILED and table SUCCESS give FAILED, while the HTTP details already recorded stay in
     * the list.
     */
    public Operation.Result doPerform() {

        logger.fine("Start performing the device configuration operation. Operation id=" + getOperationId());
        
        logger.fine("Operation id=" + getOperationId() + " totalItems =" + this.getTotalNumber());
        logger.fine("Operation id=" + getOperationId() + " successItems =" + this.getSuccessNumber());
        logger.fine("Operation id=" + getOperationId() + " failedItems =" + this.getFailedNumber());

        // Starts every run with an empty detail list, so details from an earlier run are
        // discarded; all three senders append to this list.
        details = new ArrayList<Detail>();
        // The parameters must be a DeviceConfigurationOperationParameters; these casts sit before
        // the try, so a wrong type throws out of doPerform without writing any detail.
        Map<? extends BatchConfigProperty, CsvValue> httpConfigurationItems = ((DeviceConfigurationOperationParameters) getOperationParameters())
                .getHttpConfigurationItems();
        Map<? extends BatchConfigProperty, CsvValue> snmpTablePropertiesMap = ((DeviceConfigurationOperationParameters) getOperationParameters())
                .getSnmpTableConfigurationItems();
        Map<? extends BatchConfigProperty, String> snmpConfigurationItems = ((DeviceConfigurationOperationParameters) getOperationParameters())
                .getSnmpConfigurationItems();

        try {
            // The lookup is inside the try, so a failure here lands in the generic catch and marks
            // every property of the three maps as an internal error.
            Device device = getDeviceRepository().getDevice(getDeviceId());
            Result httpPropertiesSendResult = Operation.Result.SUCCESS;
            Result snmpPropertiesSendResult = Operation.Result.SUCCESS;
            Result snmpTablePropertiesSendResult = Operation.Result.SUCCESS;

            // A null map means there are no items of that kind; the result for that kind then
            // stays SUCCESS and takes no part in the failure.
            if (httpConfigurationItems != null) {
                logger.fine("Operation id=" + getOperationId() + " httpPropertiesNumber ="
                        + httpConfigurationItems.size());

                httpPropertiesSendResult = sendHttpProperies(httpConfigurationItems, device);

            } else {
                logger.fine("Operation id=" + getOperationId() + " httpPropertiesNumber =0");
            }

            if (snmpConfigurationItems != null) { // send snmp
                logger.fine("Operation id=" + getOperationId() + " snmpPropertiesNumber ="
                        + snmpConfigurationItems.size());

                snmpPropertiesSendResult = sendSnmpProperies(snmpConfigurationItems, device);
            }else {
                logger.fine("Operation id=" + getOperationId() + " snmpPropertiesNumber =0");
            }

            if (snmpTablePropertiesMap != null) {

                logger.fine("Operation id=" + getOperationId() + " snmpTablePropertiesMap ="
                        + snmpTablePropertiesMap.size());

                // The table sender can pause for five seconds each time it creates rows, so this
                // call may take noticeably longer than the other two.
                snmpTablePropertiesSendResult = sendSnmpTableProperies(snmpTablePropertiesMap, device);
            }else {
                logger.fine("Operation id=" + getOperationId() + " httpPropertiesNumber =0");
            }

            // Stamps the last batch-configuration date even when some sends failed; the stamp is
            // skipped only when an exception reaches the catch blocks below.
            getDeviceRepository().stampLastBatchConfigDate(device.getId());

            if (snmpPropertiesSendResult == Operation.Result.SUCCESS
                    && httpPropertiesSendResult == Operation.Result.SUCCESS
                    && snmpTablePropertiesSendResult == Operation.Result.SUCCESS) {
                return Operation.Result.SUCCESS;
            }


            return Operation.Result.FAILED;
        } catch (InterruptedException e) {
            logger.log(Level.SEVERE, "Execution thread has been interrupted", e);
            Thread.currentThread().interrupt();
            return Operation.Result.FAILED;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception during device configuration", e);

            if (httpConfigurationItems != null) {
                for (Entry<? extends BatchConfigProperty, CsvValue> property : httpConfigurationItems.entrySet()) {
                    logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property="
                            + property.getKey().getId());

                    if(!details.contains(property.getKey())){
                        saveDetail(property.getKey(), Status.FAILED, 12006,
                                I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name()); 
                    }
                }
            }
            if (snmpConfigurationItems != null) {
                for (Entry<? extends BatchConfigProperty, String> property : snmpConfigurationItems.entrySet()) {
                    if(!details.contains(property.getKey())){
                        logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property="
                                + property.getKey().getId());                
                        saveDetail(property.getKey(), Status.FAILED, 12006,
                                I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name()); 
                    }
                }
            }
            if (snmpTablePropertiesMap != null) {

                for (Entry<? extends BatchConfigProperty, CsvValue> property : snmpTablePropertiesMap.entrySet()) {
                    logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property="
                            + property.getKey().getId());
                    if(!details.contains(property.getKey())){
                        saveDetail(property.getKey(), Status.FAILED, 12006,
                                I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name()); 
                    }
                }
            }

            return Operation.Result.FAILED;
        }

    }

    /**
     * Parses CSV text with a comma delimiter; element 0 is the header row and each later element
     * is one record. Example: the text enabled,name followed by a line ENABLE,public yields two
     * arrays, [enabled, name] and [ENABLE, public], so a size of 2 means one data row.
     */
    private List<String[]> readItems(String snmpTableValue) throws IOException {

        List<String[]> items = new ArrayList<String[]>();

        CsvReader csv = new CsvReader(new StringReader(snmpTableValue), ',');
        csv.readHeaders();
        items.add(csv.getHeaders());
        while (csv.readRecord()) {
            items.add(csv.getValues());
        }
        return items;
    }

    /**
     * Writes table-valued properties, each given as CSV whose header names bean properties of the
     * table entries and whose columns line up by position with the property's table items. Every
     * cell is verified first. If the device lists an enabled row-operation table for the property,
     * rows are reconciled with explicit delete and create requests; otherwise the existing entries
     * are edited in place and the whole list is set back. A header-only CSV empties the table. A
     * failed verification or set returns FAILED at once, so later entries of the map are neither
     * sent nor given details.
     */
    public Result sendSnmpTableProperies(Map<? extends BatchConfigProperty, CsvValue> snmpValues, Device device)
            throws InterruptedException {

        Result result = Result.SUCCESS;
        String deviceNetworkName = device.getNetworkName();
        // Fills the operation's device fields (IP, model, network name, serial number) used when
        // reporting; sendSnmpProperies fills the same fields.
        setDeviceIp(String.valueOf(device.getIpAddress()));
        setDeviceModel(device.getModelName());
        setDeviceNetworkName(deviceNetworkName);
        setDeviceSerialNumber(device.getSerialNumber());
        
        // One session and one locator serve every item of the map.
        DeviceSession deviceSession = deviceManager.getDeviceSession();
        DeviceLocator deviceLocator = device.getDeviceLocator();
        // Both lists are fetched from the device the first time they are needed and then reused
        // for the remaining items of this call.
        List<RowOperationTable> rowOperationTables = null;
        List<DeviceInfo> deviceInfo = null;
        for (Entry<? extends BatchConfigProperty, CsvValue> item : snmpValues.entrySet()) {
            try {
                // configurationProvider must already be set; the table items and SOPAPI mapping
                // used below come from the definition found by the key's id.
                BatchConfigProperty batchConfigProrperty = configurationProvider.findProperty(item.getKey().getId());
                // The CSV arrives as bytes and is turned into text by the String constructor with
                // the platform default charset.
                List<String[]> items = readItems(new String(item.getValue().getItem()));

                // More than one element means at least one data row after the header; the else
                // branch near the end handles a header-only CSV as a request to empty the table.
                if (items.size() > 1) { // - at least one row

                    String[] header = items.get(0);

                    // Verify properties
                    for (int row = 0; row < items.size() - 1; row++) {
                        // Data rows are offset by one because element 0 is the header.
                        String[] rowItems = items.get(row + 1);

                        for (int col = 0; col < rowItems.length; col++) {
                            // Cell col is checked with the value type of table item col, so the
                            // CSV column order must match the table item order; a row with more
                            // cells than table items throws IndexOutOfBoundsException, which
                            // escapes to doPerform's generic catch.
                            BatchConfigVerificationResult validationResult = batchConfigProrperty.getTableItems()
                                    .get(col).getValueType().convertStringToValue(rowItems[col]);
                            // The first invalid cell fails the whole call with code 12010 before
                            // anything is written to the device for this property.
                            if (!validationResult.getResult()) {
                                saveDetail(item.getKey(), Detail.Status.FAILED,
                                        12010,
                                        I18NKeys.CORE_DC_ERR_VERIFICATION_FAILED.name());
                                incrementFailedNumber();
                                return Result.FAILED;
                            }
                        }
                    }

                    if (rowOperationTables == null) {
                        // The attribute value is cast to a list of RowOperationTable without a
                        // check; a null or empty list selects the in-place mode further down.
                        rowOperationTables = (List<RowOperationTable>) deviceSession.getAttribute(deviceLocator,
                                "rowOperationTables").getValue();
                    }

                    if (rowOperationTables != null && !rowOperationTables.isEmpty()) {
                        // Row Operation mode
                        String prototypeTable = batchConfigProrperty.getSopapiMapping().getPropertyName();
                        // Only an enabled entry whose table name equals this property's SOPAPI
                        // name is acted on, and the loop breaks after the first such entry is
                        // handled.
                        for (RowOperationTable rowOperationTable : rowOperationTables) {
                            if (rowOperationTable.getEnabled() == Enabled.ENABLE
                                    && rowOperationTable.getTable().equals(prototypeTable)) {
                                // Determine operation prototype table
                                String prototypeTableName;
                                // Translates the SOPAPI property name into the table name sent as
                                // rowOperationName; for any other table the continue moves on to
                                // the next row-operation entry.
                                if (prototypeTable.equals("ldapServers")) {
                                    prototypeTableName = "scmSvcLDAPServerTable";
                                } else if (prototypeTable.equals("snmpCommunity")) {
                                    prototypeTableName = "scmHrNetworkSNMPCommunityTable";
                                } else if (prototypeTable.equals("trapServers")) {
                                    prototypeTableName = "scmHrNetworkSNMPTrapTable";
                                } else {
                                    continue;
                                }

                                // Stays -1 when no deviceInfo entry has the printerMib type, and
                                // row instances then consist of the row number alone instead of an
                                // index prefix plus the row number.
                                int snmpIndex = -1;
                                // Device type compared with each deviceInfo entry to choose the
                                // index that prefixes row instance OIDs.
                                OID printerMib = new OID("1.3.6.1.2.1.25.3.1.4");

                                if (deviceInfo == null) {
                                    Attribute deviceInfoAttribute = deviceSession.getAttribute(deviceLocator,
                                            "deviceInfo");
                                    deviceInfo = (List<DeviceInfo>) deviceInfoAttribute.getValue();
                                }
                                // Takes the first deviceInfo entry with the matching type and
                                // ignores any later ones.
                                for (DeviceInfo deviceInfoEntry : deviceInfo) {
                                    OID deviceInfoTypeOID = deviceInfoEntry.getDeviceType();
                                    if (deviceInfoTypeOID.equals(printerMib)) {
                                        snmpIndex = (int) deviceInfoEntry.getDeviceIndex();
                                        break;
                                    }
                                }

                                // Current device table, compared with the CSV rows in order.
                                Attribute propertyAttribute = deviceSession.getAttribute(deviceLocator, prototypeTable);
                                List<Object> values = (List<Object>) propertyAttribute.getValue();
                                // These four are shared by the two loops below: row walks the CSV
                                // data rows from 0, i counts device entries already examined, and
                                // countDeleted counts deletions so later instance numbers account
                                // for entries that moved up.
                                boolean equal = true;
                                int row = 0;
                                int i = 0;
                                int countDeleted = 0;
                                // Each CSV row is matched against the next device entries, and
                                // entries that don't match it are deleted until one does. Example:
                                // device [A, B, C] and CSV rows [A, C]: A matches row 0; for row
                                // 1, B differs and is deleted as instance 2, then C matches,
                                // leaving row 2 and i 3, so nothing is deleted or created
                                // afterwards.
                                while (row < items.size() - 1 && i < values.size()) {
                                    String[] rowItems = items.get(row + 1);

                                    // Ends either on a matching entry through the labeled break,
                                    // or when the device entries run out with equal still false.
                                    comparingvaluesAndItems: while (i < values.size()) {

                                        Object value = values.get(i);
                                        equal = true;
                                        for (int col = 0; col < rowItems.length; col++) {

                                            BatchConfigVerificationResult verifyResult = batchConfigProrperty
                                                    .getTableItems().get(col).getValueType()
                                                    .convertStringToValue(rowItems[col]);
                                            // Reads the device value by the header's name, so
                                            // header cells must be bean property names of the
                                            // entry class; an unknown name throws
                                            // NoSuchMethodException, which the per-item catch
                                            // records as an internal error.
                                            Object objectValue = PropertyUtils.getProperty(value, header[col]);
                                            
                                            // Passwords are never compared with the device value:
                                            // an empty CSV password counts as matching, and a
                                            // non-empty one makes every entry compared against
                                            // that row a mismatch.
                                            if(header[col].equals("password")){
                                                if (!rowItems[col].isEmpty()) {
                                                    equal = false;
                                                }
                                            } else if (!ObjectUtils.equals(verifyResult.getValue(), objectValue)) {
                                                equal = false;
                                            }
                                        }

                                        // i is advanced before the instance is built, so here it
                                        // is the 1-based position of the entry just compared.
                                        i += 1;

                                        if (equal) {
                                            break comparingvaluesAndItems;
                                        } else {

                                            List<SetOperationValue> values1 = new ArrayList<SetOperationValue>();
                                            // The instance OID is the optional snmpIndex followed
                                            // by the entry's current position. Example with
                                            // snmpIndex 1: deleting the entry at i = 2 with no
                                            // earlier deletions targets 1.2; a following mismatch
                                            // at i = 3 after that one deletion targets 1.2 again,
                                            // since the earlier delete moved that entry up.
                                            OID objectInstance = new OID();
                                            if (snmpIndex != -1) {
                                                objectInstance.append(snmpIndex);
                                            }
                                            objectInstance.append(i - countDeleted);
                                            countDeleted++;
                                            // setSerialNo is read again before every row request
                                            // and sent with it, so each request carries the value
                                            // the device reports at that moment.
                                            Attribute setSerialNo = deviceSession.getAttribute(deviceLocator, "setSerialNo");
                                            int setSerialoNoValue = (int) setSerialNo.getValue();
                                            values1.add(new SetOperationValue("setSerialNo", setSerialoNoValue));
                                            values1.add(new SetOperationValue("rowOperationName", prototypeTableName));
                                            values1.add(new SetOperationValue("rowObjectInstance", objectInstance.toString()));
                                            values1.add(new SetOperationValue("rowOperationType", RowOperationType.DELETE_ROW));

                                            // Every failing set result adds its own detail and
                                            // failed count, and the call returns FAILED after the
                                            // loop.
                                            List<SetOperationResult> list = deviceSession.setAttributes(deviceLocator,
                                                    values1);
                                            for (SetOperationResult entry : list) {
                                                if (!entry.isSuccess()) {
                                                    String snmpErrorItem = snmpErrors.get(entry.getErrorCode());
                                                    result = Operation.Result.FAILED;
                                                    incrementFailedNumber();
                                                    saveDetail(item.getKey(), Detail.Status.FAILED,
                                                            12008, snmpErrorItem);
                                                }
                                            }
                                            // Returning here leaves the device table as it stood
                                            // after the deletions already made.
                                            if (result == Result.FAILED) {
                                                return Result.FAILED;
                                            }
                                            
                                        }

                                    }
                                    // equal is false only when the device entries ran out while
                                    // looking for a match to this CSV row; leaving here lets the
                                    // rows from this one on be created below.
                                    if (!equal) { //we exited from while cause of different values
                                        break;
                                    }

                                    row += 1;

                                }

                                // Device entries after the last match have no CSV counterpart and
                                // are deleted; elem is 0-based, hence the +1. Example: device [A,
                                // B, C] and CSV [A]: i is 1 after the match, so elem 1 deletes
                                // instance 2, then elem 2 with countDeleted 1 deletes instance 2
                                // again.
                                for (int elem = i; elem < values.size(); elem++) {

                                    // Delete row
                                    List<SetOperationValue> values1 = new ArrayList<SetOperationValue>();
                                    OID objectInstance = new OID();
                                    if (snmpIndex != -1) {
                                        objectInstance.append(snmpIndex);
                                    }
                                    objectInstance.append(elem + 1 - countDeleted); // SNMP Row number starts with 1
                                    countDeleted++;

                                    Attribute setSerialNo = deviceSession.getAttribute(deviceLocator, "setSerialNo");
                                    int setSerialoNoValue = (int) setSerialNo.getValue();
                                    values1.add(new SetOperationValue("setSerialNo", setSerialoNoValue));
                                    values1.add(new SetOperationValue("rowOperationName", prototypeTableName));
                                    values1.add(new SetOperationValue("rowObjectInstance", objectInstance.toString()));
                                    values1.add(new SetOperationValue("rowOperationType", RowOperationType.DELETE_ROW));

                                    List<SetOperationResult> list = deviceSession.setAttributes(deviceLocator, values1);
                                    for (SetOperationResult entry : list) {
                                        if (!entry.isSuccess()) {
                                            String snmpErrorItem = snmpErrors.get(entry.getErrorCode());
                                            result = Operation.Result.FAILED;
                                            incrementFailedNumber();
                                            saveDetail(item.getKey(), Detail.Status.FAILED,
                                                    12008, snmpErrorItem);
                                        }
                                    }
                                    if (result == Result.FAILED) {
                                        return Result.FAILED;
                                    }

                                }

                                // CSV rows from index row on found no matching device entry; each
                                // one gets a CREATE_ROW request, then the table is read again and
                                // those entries are filled in.
                                int oldRowsNumber;
                                if (row < items.size() - 1) {

                                    // One create per remaining CSV row. Example: CSV rows [A, B]
                                    // against an empty device table skip the matching loop with
                                    // row 0, so two creates are sent.
                                    for (oldRowsNumber = row; oldRowsNumber < items.size() - 1; oldRowsNumber++) {

                                        // Create row
                                        List<SetOperationValue> values1 = new ArrayList<SetOperationValue>();
                                        Attribute setSerialNo = deviceSession.getAttribute(deviceLocator, "setSerialNo");
                                        int setSerialoNoValue = (int) setSerialNo.getValue();
                                        values1.add(new SetOperationValue("setSerialNo", setSerialoNoValue));
                                        values1.add(new SetOperationValue("rowOperationName", prototypeTableName));
                                        // Creation sends no rowObjectInstance, unlike deletion.
                                        values1.add(new SetOperationValue("rowOperationType", RowOperationType.CREATE_ROW));

                                        List<SetOperationResult> list = deviceSession.setAttributes(deviceLocator, values1);
                                        for (SetOperationResult entry : list) {
                                            if (!entry.isSuccess()) {
                                                String snmpErrorItem = snmpErrors.get(entry.getErrorCode());
                                                result = Operation.Result.FAILED;
                                                incrementFailedNumber();
                                                saveDetail(item.getKey(), Detail.Status.FAILED,
                                                        12008, snmpErrorItem);
                                            }
                                        }
                                        if (result == Result.FAILED) {
                                            return Result.FAILED;
                                        }
                                    }

                                    // Re-read existing table
                                    Thread.sleep(5000L);
                                    // Fetched again after the five-second pause just above; the
                                    // loop below expects the new list to include the entries just
                                    // created.
                                    propertyAttribute = deviceSession.getAttribute(deviceLocator, prototypeTable);
                                    values = (List<Object>) propertyAttribute.getValue();

                                    List<SetOperationValue> values1 = new ArrayList<SetOperationValue>();

                                    for (oldRowsNumber = row; oldRowsNumber < items.size() - 1; oldRowsNumber++) {

                                        // Set new values in to existing empty rows
                                        String[] rowItems = items.get(oldRowsNumber + 1);
                                        // Pairs CSV row oldRowsNumber with the entry at the same
                                        // 0-based position of the re-read list, so positions row
                                        // onward must hold the created entries; a shorter list
                                        // throws IndexOutOfBoundsException, which reaches
                                        // doPerform.
                                        Object value = values.get(oldRowsNumber);

                                        for (int col = 0; col < rowItems.length; col++) {
                                            BatchConfigVerificationResult verifyResult = batchConfigProrperty
                                                    .getTableItems().get(col).getValueType()
                                                    .convertStringToValue(rowItems[col]);
                                            // Writes the converted value under the header's bean
                                            // property name; reflection errors here are caught per
                                            // item as internal errors.
                                            PropertyUtils.setProperty(value, header[col], verifyResult.getValue());
                                        }
                                    }
                                    // Send whole table to printer
                                    values1.add(new SetOperationValue(batchConfigProrperty.getSopapiMapping()
                                            .getPropertyName(), values));

                                    // Sends the whole re-read table, including matched entries
                                    // left untouched, as one value under the property's SOPAPI
                                    // name.
                                    if (!values1.isEmpty()) {
                                        List<SetOperationResult> list = deviceSession.setAttributes(deviceLocator,
                                                values1);
                                        for (SetOperationResult entry : list) {
                                            if (!entry.isSuccess()) {
                                                String snmpErrorItem = snmpErrors.get(entry.getErrorCode());
                                                result = Operation.Result.FAILED;
                                                incrementFailedNumber();
                                                saveDetail(item.getKey(), Detail.Status.FAILED,
                                                        12008, snmpErrorItem);
                                            }
                                        }
                                        if (result == Result.FAILED) {
                                            return Result.FAILED;
                                        }
                                    }
                                }
                                
                                // Stops scanning row-operation entries once the first enabled
                                // match has been handled.
                                break;
                            }
                        }
                    } else {
                        // In-place mode: entries already on the device are edited and the whole
                        // list is set back, so the number of entries never changes in this branch.
                        List<SetOperationValue> values1 = new ArrayList<SetOperationValue>();
                        
                        String propertyName = batchConfigProrperty.getSopapiMapping().getPropertyName();
                        Attribute propertyAttribute = deviceSession.getAttribute(deviceLocator, propertyName);
                        List<Object> values = (List<Object>) propertyAttribute.getValue();
                        // A null list means the device did not report this property; the call
                        // records code 12004 and returns FAILED.
                        if (values == null) {
                            saveDetail(item.getKey(), Detail.Status.FAILED,
                                    12004,
                                    I18NKeys.CORE_DC_ERR_PROPERTY_NOT_FOUND.name());
                            this.incrementFailedNumber();
                            return Result.FAILED;
                        }
                        
                        // Update current values
                        if(item.getKey().getId().equals("network-snmp-traps-property")){
                            // CSV row i pairs with device entry i-1; CSV rows beyond the device's
                            // entry count are ignored, since this mode cannot add entries.
                            for (int i = 1; i < items.size() && i - 1 < values.size(); i++) {
                                TrapServer trapServer = (TrapServer) values.get(i - 1);

                                String[] rowItems = items.get(i);
                                
                                // Each cell is converted by the value type of the table item in
                                // the same position and cast to the Java type that field expects;
                                // invalid cells were already rejected by the verification pass.
                                Enabled enableServer = (Enabled)batchConfigProrperty.getTableItems().get(0)
                                        .getValueType().convertStringToValue(rowItems[0]).getValue();
                                String address = (String)batchConfigProrperty.getTableItems().get(1)
                                        .getValueType().convertStringToValue(rowItems[1]).getValue();
                                String communityName = (String)batchConfigProrperty.getTableItems().get(2)
                                        .getValueType().convertStringToValue(rowItems[2]).getValue();
                                Integer port = (Integer)batchConfigProrperty.getTableItems().get(3)
                                        .getValueType().convertStringToValue(rowItems[3]).getValue();
                                Enabled sentForPrinterAlert = (Enabled)batchConfigProrperty.getTableItems().get(4)
                                        .getValueType().convertStringToValue(rowItems[4]).getValue();
                                Enabled sentForColdStart = (Enabled)batchConfigProrperty.getTableItems().get(5)
                                        .getValueType().convertStringToValue(rowItems[5]).getValue();
                                Enabled sentForWarmStart = (Enabled)batchConfigProrperty.getTableItems().get(6)
                                        .getValueType().convertStringToValue(rowItems[6]).getValue();
                                Enabled sentForAuthFailure = (Enabled)batchConfigProrperty.getTableItems().get(7)
                                        .getValueType().convertStringToValue(rowItems[7]).getValue();
                                
                                
                                // A field is written only when the device object has it non-null
                                // and its value differs, so fields the device leaves null stay
                                // null.
                                if (trapServer.getEnableServer() != null && !trapServer.getEnableServer().equals(enableServer)) {
                                    trapServer.setEnableServer(enableServer);
                                }
                                if (trapServer.getAddress() != null && !trapServer.getAddress().equals(address)) {
                                    trapServer.setAddress(address);
                                }
                                if (trapServer.getCommunityName() != null && !trapServer.getCommunityName().equals(communityName)) {
                                    trapServer.setCommunityName(communityName);
                                }
                                if (trapServer.getPort() != null && !trapServer.getPort().equals(port)) {
                                    trapServer.setPort(port);
                                }
                                if (trapServer.getSentForPrinterAlert() != null && !trapServer.getSentForPrinterAlert().equals(sentForPrinterAlert)) {
                                    trapServer.setSentForPrinterAlert(sentForPrinterAlert);
                                }
                                if (trapServer.getSentForColdStart() != null && !trapServer.getSentForColdStart().equals(sentForColdStart)) {
                                    trapServer.setSentForColdStart(sentForColdStart);
                                }
                                if (trapServer.getSentForWarmStart() != null && !trapServer.getSentForWarmStart().equals(sentForWarmStart)) {
                                    trapServer.setSentForWarmStart(sentForWarmStart);
                                }
                                if (trapServer.getSentForAuthFailure() != null && !trapServer.getSentForAuthFailure().equals(sentForAuthFailure)) {
                                    trapServer.setSentForAuthFailure(sentForAuthFailure);
                                }
                            }
                            
                        }else if (item.getKey().getId().equals("network-snmp-community-property")){
                            // Community columns are fixed by position: enabled flag, name, access
                            // permission.
                            for (int i = 1; i < items.size() && i - 1 < values.size(); i++) {
                                SnmpCommunity community = (SnmpCommunity) values.get(i - 1);
                                String[] rowItems = items.get(i);
                                Enabled enabled = (Enabled)batchConfigProrperty.getTableItems().get(0).getValueType().convertStringToValue(rowItems[0]).getValue();
                                String name = (String) batchConfigProrperty.getTableItems().get(1).getValueType()
                                        .convertStringToValue(rowItems[1]).getValue();
                                SnmpCommunityAccessPermission accessPermission = (SnmpCommunityAccessPermission)batchConfigProrperty.getTableItems().get(2).getValueType()
                                .convertStringToValue(rowItems[2]).getValue();

                                // The enabled flag is always applied, but name and permission are
                                // written only for an enabled community, so a disabled row keeps
                                // the device's previous name and permission.
                                community.setEnabled(enabled);

                                if (enabled == Enabled.ENABLE) {
                                    community.setName(name);
                                    community.setAccessPermission(accessPermission);
                                }
                            }
                        }else {
                            // Generic tables map each column to the bean property named in the
                            // header.
                            for (int i = 1; i < items.size() && i-1 < values.size(); i++) {
                                Object value = values.get(i - 1);

                                String[] rowItems = items.get(i);

                                for (int col = 0; col < rowItems.length; col++) {
                                    BatchConfigVerificationResult verifyResult = batchConfigProrperty.getTableItems()
                                            .get(col).getValueType().convertStringToValue(rowItems[col]);
                                    // An empty password cell leaves the device's password
                                    // unchanged.
                                    if(header[col].equals("password")){
                                        if (rowItems[col].isEmpty()) {
                                            continue;
                                        }
                                    } 
                                    
                                   // Writes only when the values differ: the reference check
                                   // covers both being null or the same object, and the null test
                                   // guards the equals call.
                                   Object objectProperty =  PropertyUtils.getProperty(value, header[col]);
                                    // Verify that the current and new property are different
                                    if (objectProperty != verifyResult.getValue()
                                            && (objectProperty == null || !objectProperty.equals(verifyResult.getValue()))) {
                                        PropertyUtils.setProperty(value, header[col], verifyResult.getValue());
                                    }
                                }
                            }
                        }

                        // Disable additional values
                        for (int i = items.size(); i - 1 < values.size(); i++) {
                            // Device entries with no CSV row, from position items.size()-1 on, are
                            // switched off for communities and trap servers, while other tables
                            // keep them unchanged. Example: a header plus 2 rows against 4 entries
                            // disables the entries at 0-based positions 2 and 3.
                            if(item.getKey().getId().equals("network-snmp-community-property")){
                                SnmpCommunity community = (SnmpCommunity) values.get(i - 1);
                                community.setEnabled(Enabled.DISABLE);
                            }else if(item.getKey().getId().equals("network-snmp-traps-property")){
                                TrapServer trapServer = (TrapServer)values.get(i - 1);
                                if(trapServer.getEnableServer() != null){
                                    trapServer.setEnableServer(Enabled.DISABLE);
                                }
                                if(trapServer.getAddress() != null){
                                    trapServer.setAddress("0.0.0.0");
                                }
                                if(trapServer.getCommunityName() != null){
                                    trapServer.setCommunityName("");
                                }
                                if(trapServer.getPort() != null){
                                    trapServer.setPort(162);
                                }
                                if(trapServer.getSentForPrinterAlert() != null){
                                    trapServer.setSentForPrinterAlert(Enabled.DISABLE);
                                }
                                if(trapServer.getSentForColdStart() != null){
                                    trapServer.setSentForColdStart(Enabled.DISABLE);
                                }
                                if(trapServer.getSentForWarmStart() != null){
                                    trapServer.setSentForWarmStart(Enabled.DISABLE);
                                }
                                if(trapServer.getSentForAuthFailure() != null){
                                    trapServer.setSentForAuthFailure(Enabled.DISABLE);
                                }
                            }
                        }

                        // Sends the edited list back as one value under the property's SOPAPI
                        // name.
                        values1.add(new SetOperationValue(batchConfigProrperty.getSopapiMapping().getPropertyName(),
                                values));

                        List<SetOperationResult> list = deviceSession.setAttributes(deviceLocator, values1);
                        for (SetOperationResult entry : list) {
                            if (!entry.isSuccess()) {
                                String snmpErrorItem = snmpErrors.get(entry.getErrorCode());
                                result = Operation.Result.FAILED;
                                incrementFailedNumber();
                                saveDetail(item.getKey(), Detail.Status.FAILED,
                                        12008, snmpErrorItem);
                            }
                        }
                        if (result == Result.FAILED) {
                            return Result.FAILED;
                        }
                    }
                }else {
                    // Header-only CSV: the existing device table is emptied.
                    String propertyName = batchConfigProrperty.getSopapiMapping().getPropertyName();
                    Attribute propertyAttribute = deviceSession.getAttribute(deviceLocator, propertyName);
                    List<Object> values = (List<Object>) propertyAttribute.getValue();
                    
                    // This not-found check records the failure and moves to the next item instead
                    // of returning, so later entries of the map are still processed.
                    if (values == null) {
                        saveDetail(item.getKey(), Detail.Status.FAILED,
                                12004,
                                I18NKeys.CORE_DC_ERR_PROPERTY_NOT_FOUND.name());
                        this.incrementFailedNumber();
                        result = Result.FAILED;
                        continue;
                    }
                    // An empty device table needs no change and the item is reported as a success.
                    if(values.size() > 0){
                        
                        // Uses the same cached row-operation list as the data-row branch.
                        if (rowOperationTables == null) {
                            rowOperationTables = (List<RowOperationTable>) deviceSession.getAttribute(deviceLocator,
                                    "rowOperationTables").getValue();
                        }

                        if (rowOperationTables != null && !rowOperationTables.isEmpty()) {
                            // Row Operation mode
                            for (RowOperationTable rowOperationTable : rowOperationTables) {
                                if (rowOperationTable.getEnabled() == Enabled.ENABLE
                                        && rowOperationTable.getTable().equals(propertyName)) {
                                    // Determine operation prototype table
                                    String prototypeTableName;
                                    if (propertyName.equals("ldapServers")) {
                                        prototypeTableName = "scmSvcLDAPServerTable";
                                    } else if (propertyName.equals("snmpCommunity")) {
                                        prototypeTableName = "scmHrNetworkSNMPCommunityTable";
                                    } else if (propertyName.equals("trapServers")) {
                                        prototypeTableName = "scmHrNetworkSNMPTrapTable";
                                    } else {
                                        continue;
                                    }

                                    // Sends one DELETE_ALL_ROW request for each matching enabled
                                    // row-operation entry; unlike the data-row branch, this loop
                                    // does not stop at the first match.
                                    List<SetOperationValue> values1 = new ArrayList<SetOperationValue>();
                                    // Delete rows
                                    Attribute setSerialNo = deviceSession.getAttribute(deviceLocator, "setSerialNo");
                                    int setSerialoNoValue = (int) setSerialNo.getValue();
                                    values1.add(new SetOperationValue("setSerialNo", setSerialoNoValue));
                                    values1.add(new SetOperationValue("rowOperationName", prototypeTableName));
                                    values1.add(new SetOperationValue("rowOperationType", RowOperationType.DELETE_ALL_ROW));
                                    List<SetOperationResult> list = deviceSession.setAttributes(deviceLocator, values1);
                                    for (SetOperationResult entry : list) {
                                        if (!entry.isSuccess()) {
                                            String snmpErrorItem = snmpErrors.get(entry.getErrorCode());
                                            result = Operation.Result.FAILED;
                                            incrementFailedNumber();
                                            saveDetail(item.getKey(), Detail.Status.FAILED, 12008,
                                                    snmpErrorItem);
                                        }
                                    }
                                    if (result == Result.FAILED) {
                                        return Result.FAILED;
                                    }
                                    
                                }
                            }
                        } else if(item.getKey().getId().equals("network-snmp-community-property") 
                                || item.getKey().getId().equals("network-snmp-traps-property")){
                            
                            // Without row operations only communities and trap servers can be
                            // cleared, by disabling every entry; other tables are left as they are
                            // and are still reported as a success.
                            List<SetOperationValue> values1 = new ArrayList<SetOperationValue>();
                            String propertyName1 = batchConfigProrperty.getSopapiMapping().getPropertyName();
                            Attribute propertyAttribute1 = deviceSession.getAttribute(deviceLocator, propertyName1);
                            List<Object> values2 = (List<Object>) propertyAttribute1.getValue();
                            if (values2 == null) {
                                saveDetail(item.getKey(), Detail.Status.FAILED,
                                        12004,
                                        I18NKeys.CORE_DC_ERR_PROPERTY_NOT_FOUND.name());
                                this.incrementFailedNumber();
                                return Result.FAILED;
                            }
                            
                            for(int row = 0; row < values2.size() ; row++){
                                
                                // Same disabling rules as for the surplus entries in the data-row
                                // branch.
                                if(item.getKey().getId().equals("network-snmp-community-property")){
                                    SnmpCommunity community = (SnmpCommunity) values2.get(row);
                                    community.setEnabled(Enabled.DISABLE);
                                }else if (item.getKey().getId().equals("network-snmp-traps-property")){
                                    TrapServer trapServer = (TrapServer)values2.get(row);
                                    if(trapServer.getEnableServer() != null){
                                        trapServer.setEnableServer(Enabled.DISABLE);
                                    }
                                    if(trapServer.getAddress() != null){
                                        trapServer.setAddress("0.0.0.0");
                                    }
                                    if(trapServer.getCommunityName() != null){
                                        trapServer.setCommunityName("");
                                    }
                                    if(trapServer.getPort() != null){
                                        trapServer.setPort(162);
                                    }
                                    if(trapServer.getSentForPrinterAlert() != null){
                                        trapServer.setSentForPrinterAlert(Enabled.DISABLE);
                                    }
                                    if(trapServer.getSentForColdStart() != null){
                                        trapServer.setSentForColdStart(Enabled.DISABLE);
                                    }
                                    if(trapServer.getSentForWarmStart() != null){
                                        trapServer.setSentForWarmStart(Enabled.DISABLE);
                                    }
                                    if(trapServer.getSentForAuthFailure() != null){
                                        trapServer.setSentForAuthFailure(Enabled.DISABLE);
                                    }
                                }
                            }
                            
                            values1.add(new SetOperationValue(batchConfigProrperty.getSopapiMapping().getPropertyName(),
                                    values2));

                            List<SetOperationResult> resultSetList = deviceSession.setAttributes(deviceLocator, values1);
                            for (SetOperationResult setResult : resultSetList) {
                                if (!setResult.isSuccess()) {
                                    String snmpErrorItem = snmpErrors.get(setResult.getErrorCode());
                                    result = Operation.Result.FAILED;
                                    incrementFailedNumber();
                                    saveDetail(item.getKey(), Detail.Status.FAILED,
                                            12008, snmpErrorItem);
                                }
                            }
                            if (result == Result.FAILED) {
                                return Result.FAILED;
                            }
                        }
                    }
                }
                
                // Reached only when nothing above returned or continued for this item.
                incrementSuccessNumber();
                logger.fine("Operation id=" + getOperationId() + " Property=" + item.getKey().getId() + " success");

                saveDetail(item.getKey(), Detail.Status.SUCCESS, null,
                        I18NKeys.CORE_DC_DETAILS_SUCCESSFULLY_SENT.name());
            } catch (ConnectException e) {
                logger.log(Level.INFO, "Device Inaccessible during snmp config", e);
                logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property="
                        + item.getKey().getId());
                incrementFailedNumber();
                saveDetail(item.getKey(), Status.FAILED, 12002,
                        I18NKeys.CORE_DC_DEVICE_INACCESSIBLE.name());
                result = Result.FAILED;
                userLogger.log(Level.WARNING, ErrorCodeMessage.encode(12002,
                        I18NKeys.CORE_DC_DEVICE_INACCESSIBLE.name()));
            } catch (AuthenticationException e) {
                logger.log(Level.INFO, "Device Inaccessible during snmp config", e);
                logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property="
                        + item.getKey().getId());
                incrementFailedNumber();
                saveDetail(item.getKey(), Status.FAILED, 12002,
                        I18NKeys.CORE_DC_DEVICE_INACCESSIBLE.name());
                result = Result.FAILED;
                userLogger.log(Level.WARNING, ErrorCodeMessage.encode(12002,
                        I18NKeys.CORE_DC_DEVICE_INACCESSIBLE.name()));
            } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException | IOException e) {
                logger.log(Level.WARNING, "Can't create entry", e);
                incrementFailedNumber();
                saveDetail(item.getKey(), Status.FAILED, 12006,
                        I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
                result = Result.FAILED;
            }
        }
        return result;
    }

    /**
     * Sends the HTTP (EWS) configuration items to the device.
     */
    public Result sendHttpProperies(Map<? extends BatchConfigProperty, CsvValue> httpValues, Device device) {
        Result result = Operation.Result.SUCCESS;

        DeviceLocator deviceLocator = device.getDeviceLocator();
        logger.fine("Operation id=" + getOperationId()+" Setting HTTP Properties");
        // Items whose outcome is already recorded, success or handled failure, so the outer catch
        // marks only the rest.
        List<BatchConfigProperty> handled = new ArrayList<BatchConfigProperty>();
        try {
            for (Map.Entry<? extends BatchConfigProperty, CsvValue> item : httpValues.entrySet()) {
                try {

                    // Address-book upload: the item bytes are read back with Java deserialization
                    // into an AddressBook and uploaded over EWS.
                    if (item.getKey().getSopapiMapping().getPropertyName().equals("ADDRESS_BOOK2")) {
                        DeviceSession deviceSession = deviceManager.getDeviceSession();
                        DeviceLocatorNetwork locatorNetwork = (DeviceLocatorNetwork) device.getDeviceLocator();
                        Attribute ewsAttr = deviceSession.getAttribute(locatorNetwork, "ews");
                        AddressBookTransaction abTransaction = null;

                        try {
                            // If either credential is missing from the device record, both are
                            // replaced by the configured EWS account; the other two branches apply
                            // the same rule.
                            String login = device.getFwLogin();
                            String password = device.getFwPassword();
                            if (login == null || password == null) {
                                login = propertiesRepository.getProperty("connection.ews.account");
                                password = propertiesRepository.getProperty("connection.ews.password");
                            }

                            // Modify AB

                            abTransaction = new AddressBookTransaction(locatorNetwork.getHostName(),
                                    (Ews) ewsAttr.getValue(), login, password);

                            ByteArrayInputStream bis = new ByteArrayInputStream(item.getValue().getItem());
                            ObjectInputStream in;
                            in = new ObjectInputStream(bis);
                            // Bytes that are not a serialized AddressBook fail with
                            // ClassNotFoundException, IOException or ClassCastException; the first
                            // two become AddressBookTransactionException 12122, while the cast
                            // error is a runtime exception that reaches doPerform.
                            AddressBook ab = (AddressBook) in.readObject();

                            abTransaction.uploadAddressBook(ab);

                        } catch (ConnectException e) {
                            // Connection and authentication failures are rethrown as
                            // HttpExceptionRecoverable, which the per-item catch records as
                            // connection error 12011; these catches must precede the IOException
                            // catch because both are its subclasses.
                            throw new TransactionException.HttpExceptionRecoverable(e);
                        } catch (AuthenticationException e) {
                            throw new TransactionException.HttpExceptionRecoverable(e);
                        } catch (ClassNotFoundException e) {
                            throw new AddressBookTransactionException(12122,
                                    I18NKeys.CORE_DC_ERR_AB_INTERNAL_ERROR.name());
                        } catch (IOException e) {
                            throw new AddressBookTransactionException(12122,
                                    I18NKeys.CORE_DC_ERR_AB_INTERNAL_ERROR.name());
                        }

                    }else if (item.getKey().getSopapiMapping().getPropertyName().equals("EWS_CONFIG_SEND_FILE")) {
                        logger.log(Level.INFO, "Configure using file");
                        BufferedInputStream fileInputStream = null;
                        try {
                            String login = device.getFwLogin();
                            String password = device.getFwPassword();
                            if (login == null || password == null) {
                                login = propertiesRepository.getProperty("connection.ews.account");
                                password = propertiesRepository.getProperty("connection.ews.password");
                            }
                            DeviceSession deviceSession = deviceManager.getDeviceSession();
                            DeviceLocatorNetwork locatorNetwork = (DeviceLocatorNetwork) device.getDeviceLocator();
                            Attribute ewsAttr = deviceSession.getAttribute(locatorNetwork, "ews");
                            // The item bytes are JSON holding fileId, which names the stored file,
                            // and sendType; a missing key throws JSONException, rethrown as
                            // IllegalArgumentException and recorded as 12006.
                            JSONObject fileProperty = new JSONObject(new String(item.getValue().getItem()));
                            SendFileInfo sendFileInfo = new SendFileInfo();
                            String fileId = fileProperty.getString("fileId");
                            sendFileInfo.setSendType(fileProperty.getString("sendType"));
                            sendFileInfo.setHostName(locatorNetwork.getHostName());
                            sendFileInfo.setEws((Ews) ewsAttr.getValue());
                            sendFileInfo.setLogin(login);
                            sendFileInfo.setPassword(password);
                            sendFileInfo.setDeviceLocator((DeviceLocatorNetwork) deviceLocator);
                            FileSender fileSendTransaction = new FileSender(sendFileInfo);
                            
                            File storedFile = fileRepository.getFile(fileId);
                            
                            fileInputStream = new BufferedInputStream(new FileInputStream(storedFile));

                            // The file length is passed together with the stream.
                            fileSendTransaction.sendFile(fileInputStream, storedFile.length());
                            // The stored file is deleted only after sendFile returns; when sending
                            // throws, the file remains on disk.
                            boolean delete = storedFile.delete();
                            if (!delete) {
                                logger.log(Level.WARNING, "Cannot delete tempfile");
                            }
                        } catch (JSONException e) {
                            throw new IllegalArgumentException(e);
                        } catch (ConnectException e) {
                            throw new TransactionException.HttpExceptionRecoverable(e);
                        } catch (AuthenticationException e) {
                            throw new TransactionException.HttpExceptionRecoverable(e);
                        } catch (IOException e) {
                            throw new IllegalArgumentException(e);
                        } finally {
                            // Closes the stream on every path; closeQuietly ignores a null stream
                            // left by an early failure.
                            IOUtils.closeQuietly(fileInputStream);
                        }

                    } else {

                        String login = device.getFwLogin();
                        String password = device.getFwPassword();
                        if (login == null || password == null) {
                            login = propertiesRepository.getProperty("connection.ews.account");
                            password = propertiesRepository.getProperty("connection.ews.password");
                        }
                        // CsvConfigurationType.valueOf throws IllegalArgumentException for a
                        // property name that is not one of its constants, which the catch below
                        // records as internal error 12006.
                        CsvConfigurationTransaction transaction = deviceManager.getDeviceSession()
                                .createCsvConfigurationTransaction((DeviceLocatorNetwork) deviceLocator,
                                        CsvConfigurationType.valueOf(item.getKey().getSopapiMapping().getPropertyName()),
                                        login, password);
                        transaction.sendConfiguration(new String(item.getValue().getItem()));
                    }
                   incrementSuccessNumber();
                   logger.fine("Operation id=" + getOperationId() +" Property=" + item.getKey().getId()+
                           " success");

                   saveDetail(item.getKey(), Detail.Status.SUCCESS, null,
                           I18NKeys.CORE_DC_DETAILS_SUCCESSFULLY_SENT.name());
                } catch (AddressBookTransactionException e) {
                    incrementFailedNumber();
                    logger.fine("Operation id=" + getOperationId() + " Property=" + item.getKey().getId()+
                            " failed");

                    saveDetail(item.getKey(), Detail.Status.FAILED, (int) e.getErrorCode(), e.getMessage());
                    result = Result.FAILED;
                } catch (CsvDoesntClearedException e) {
                    incrementFailedNumber();
                    logger.fine("Operation id=" + getOperationId() + " Property=" + item.getKey().getId()+
                            " failed");

                    saveDetail(item.getKey(), Detail.Status.FAILED, 12017,
                            I18NKeys.CORE_DC_ERR_CSV_DOESNT_CLEARED.name());
                    result = Result.FAILED;
                } catch (CsvConfigurationDoesntFitException e) {
                    incrementFailedNumber();
                    logger.fine("Operation id=" + getOperationId() + " Property=" + item.getKey().getId()+
                            " failed");

                    saveDetail(item.getKey(), Detail.Status.FAILED, 12016,
                            I18NKeys.CORE_DC_ERR_CSV_DOESNT_FIT.name());
                    result = Result.FAILED;
                } catch (HttpExceptionRecoverable e) {
                    incrementFailedNumber();
                    logger.fine("Operation id=" + getOperationId() + " Property=" + item.getKey().getId()+
                            " failed");

                    saveDetail(item.getKey(), Detail.Status.FAILED, 12011,
                            I18NKeys.CORE_DC_ERR_CONNECTION_ERROR.name());
                    result = Result.FAILED;
                } catch (IllegalArgumentException e){
                    incrementFailedNumber();
                    logger.fine("Operation id=" + getOperationId() + " Property=" + item.getKey().getId()+
                            " failed");

                    saveDetail(item.getKey(), Detail.Status.FAILED, 12006,
                            I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
                    result = Result.FAILED;
                }
                // Added after the inner try, so an item is listed whether it succeeded or failed
                // there; an item cut short by the outer catch is not listed.
                handled.add(item.getKey());
            }
        } catch (TransactionException e) {
            logger.log(Level.INFO, "Device Inaccessible during http config", e);
            for (Map.Entry<? extends BatchConfigProperty, CsvValue> property : httpValues.entrySet()) {
                logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property="
                        + property.getKey().getId());
                if(!handled.contains(property.getKey())){
                    saveDetail(property.getKey(), Detail.Status.FAILED,
                            12002, I18NKeys.CORE_DC_DEVICE_INACCESSIBLE.name());
                }
            }
            result = Result.FAILED;

            incrementFailedNumber();
            userLogger.log(Level.WARNING, ErrorCodeMessage.encode(12002,
                    I18NKeys.CORE_DC_DEVICE_INACCESSIBLE.name()));
        }

        return result;
    }

    /**
     * Sends scalar SNMP values through SopapiDecoder.setProperties and turns the code of each
     * SetResult into a detail and a counter change. Successes with a non-empty SOPAPI value are
     * collected so the stored device record can be refreshed afterwards. An unreachable device or
     * failed authentication marks the properties of the map as failed with 12002 or 12015.
     */
    public Result sendSnmpProperies(Map<? extends BatchConfigProperty, String> snmpValues, Device device)
            throws InterruptedException {

        Result result = Operation.Result.SUCCESS;
        try{
            String deviceNetworkName = device.getNetworkName();
            setDeviceIp(String.valueOf(device.getIpAddress()));
            setDeviceModel(device.getModelName());
            setDeviceNetworkName(deviceNetworkName);
            setDeviceSerialNumber(device.getSerialNumber());
            // A new decoder is built per call, bound to a session from deviceManager and this
            // device's locator.
            SopapiDecoder decoder = new SopapiDecoder(deviceManager.getDeviceSession(), device.getDeviceLocator());
            Collection<SetResult> setResults = decoder.setProperties(snmpValues);
            List<String> updatedProperties = new ArrayList<String>();
            for (SetResult setResult : setResults) {
                switch (setResult.getErrorCode()) {
                case 12012: // successfully updated
                    // Only successes with a non-empty value and a complete mapping chain add a
                    // name to updatedProperties; the success detail and counter are recorded in
                    // either case.
                    if (setResult.getSopapiValue() != null && !setResult.getSopapiValue().isEmpty()
                            && setResult.getProperty() != null && setResult.getProperty().getSopapiMapping() != null
                            && setResult.getProperty().getSopapiMapping().getPropertyName() != null) {
                        updatedProperties.add(setResult.getProperty().getSopapiMapping().getPropertyName());
                    }
                    saveDetail(setResult.getProperty(), Detail.Status.SUCCESS, null, 
                            I18NKeys.CORE_DC_DETAILS_SUCCESSFULLY_SENT.name());
                    incrementSuccessNumber();
                    break;
                case 12008: { // sending to device failed

                    if (setResult.getErrorCode() == -1) {
                        result = Result.FAILED;
                        incrementFailedNumber();
                        saveDetail(setResult.getProperty(), Detail.Status.FAILED,
                                12011,
                                I18NKeys.CORE_DC_ERR_CONNECTION_ERROR.name());
                    } else {

                        // A known SNMP error status gives code 12008 with the mapped key; any
                        // status missing from snmpErrors is reported as not supported with 12019.
                        String snmpErrorItem = snmpErrors.get(setResult.getSnmpErrorCode());

                        if (snmpErrorItem != null) {
                            result = Result.FAILED;
                            incrementFailedNumber();
                            saveDetail(setResult.getProperty(), Detail.Status.FAILED,
                                    12008, snmpErrorItem);
                        } else {
                            result = Result.FAILED;
                            incrementFailedNumber();
                            saveDetail(setResult.getProperty(), Detail.Status.FAILED,
                                    12019,
                                    I18NKeys.CORE_DC_ERR_NOT_SUPPORTED_PROPERTY.name());
                        }
                    }
                    break;
                }
                case 12009: // property not supported
                    saveDetail(setResult.getProperty(), Detail.Status.FAILED,
                            12019,
                            I18NKeys.CORE_DC_ERR_NOT_SUPPORTED_PROPERTY.name());
                    result = Result.FAILED;
                    incrementFailedNumber();
                    break;
                case 12010: // verification failed
                    saveDetail(setResult.getProperty(), Detail.Status.FAILED,
                            12010,
                            I18NKeys.CORE_DC_ERR_VERIFICATION_FAILED.name());
                    incrementFailedNumber();
                    result = Result.FAILED;
                    break;
                case 12018: // value is not a date/time
                    saveDetail(setResult.getProperty(), Detail.Status.FAILED,
                            12018,
                            I18NKeys.CORE_DC_ERR_INCORRECT_TYPE_ISNT_DATETIME.name());
                    incrementFailedNumber();
                    result = Result.FAILED;
                    break;
                case 12014: // conflicting properties
                    // The conflicting property's text is stored in the detail through the
                    // five-argument saveDetail.
                    saveDetail(setResult.getProperty(), Detail.Status.FAILED,
                            12014,
                            I18NKeys.CORE_DC_PROPERTIES_CONFLICTING.name(), setResult.getConflictingProperty().getText());
                    incrementFailedNumber();
                    result = Result.FAILED;
                    break;
                // Any other code records no detail and leaves both counters unchanged.
                default:
                    break;
                }
            }
            // Refreshes the device record only when at least one property was set with a non-empty
            // value.
            if (!updatedProperties.isEmpty()) {
                deviceManager.updateDevice(device.getId(), updatedProperties, true);
            }
        } catch (DeviceInaccessibleException e) {
            logger.log(Level.INFO, "Device Inaccessible during snmp config", e);
            for (Map.Entry<? extends BatchConfigProperty, String> property : snmpValues.entrySet()) {
                if(!details.contains(property.getKey())){
                    logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property="
                            + property.getKey().getId());
                    incrementFailedNumber();
                    saveDetail(property.getKey(), Status.FAILED, 12002,
                            I18NKeys.CORE_DC_DEVICE_INACCESSIBLE.name());
                }
            }
            result = Result.FAILED;

            userLogger.log(Level.WARNING, ErrorCodeMessage.encode(12002,
                    I18NKeys.CORE_DC_DEVICE_INACCESSIBLE.name()));
        } catch (AuthenticationException e) {
            logger.log(Level.INFO, "Device Inaccessible during snmp config", e);
            for (Map.Entry<? extends BatchConfigProperty, String> property : snmpValues.entrySet()) {
                if(!details.contains(property.getKey())){
                    logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property="
                            + property.getKey().getId());
                    incrementFailedNumber();
                    saveDetail(property.getKey(), Status.FAILED, 12015,
                            I18NKeys.CORE_DC_AUTHENTICATION_ERROR.name());
                }
            }
            result = Result.FAILED;

            userLogger.log(Level.WARNING, ErrorCodeMessage.encode(12015,
                    I18NKeys.CORE_DC_AUTHENTICATION_ERROR.name()));
        }

        return result;
    }

    public void resume() {
        // do nothing

    }

    public void stop() {
        // do nothing
    }

    /**
     * Same as the five-argument form with no conflicting property name.
     */
    private void saveDetail(BatchConfigProperty property, Detail.Status status, Integer errorCode, String description) {
        saveDetail(property, status, errorCode, description, null);
    }
    
    /**
     * Appends a new detail on every call, so a property reported twice ends up with two entries;
     * conflictingPropertyName is non-null only for the conflicting-properties case of
     * sendSnmpProperies.
     */
    private void saveDetail(BatchConfigProperty property, Detail.Status status, Integer errorCode, String description, String conflictingPropertyName) {
        logger.fine("Operation id=" + getOperationId() + " Property=" + property.getId()+ " Saving Details");
        
        DeviceConfigurationDetail detail = new DeviceConfigurationDetail(property, status, errorCode, description);
        
        detail.setDescription(description);
        detail.setErrorCode(errorCode);
        detail.setStatus(status);
        detail.setConflictingPropertyName(conflictingPropertyName);
        
        details.add(detail);
    }

    /**
     * Builds a placeholder detail holding the property and its value text for each SNMP and each
     * HTTP item before anything is sent. Map keys must be BatchConfigTaskProperty, or the casts
     * throw ClassCastException; the HashSet drops placeholders that Detail equality treats as the
     * same.
     */
    @Override
    public Collection<Detail> initializeDetails() {
        DeviceConfigurationOperationParameters params = (DeviceConfigurationOperationParameters) this
                .getOperationParameters();
        Collection<Detail> details = new HashSet<Detail>();
        
        if (params.getSnmpConfigurationItems() != null) {

            for (Map.Entry<? extends BatchConfigProperty, String> property : params.getSnmpConfigurationItems()
                    .entrySet()) {
                DeviceConfigurationDetail detail = new DeviceConfigurationDetail();
                detail.setBatchConfigProperty((BatchConfigTaskProperty) property.getKey());
                detail.setValueText(((BatchConfigTaskProperty) property.getKey()).getValueText());
                details.add(detail);
            }
        }

        if (params.getHttpConfigurationItems() != null) {
            for (Map.Entry<? extends BatchConfigProperty, CsvValue> property : params.getHttpConfigurationItems()
                    .entrySet()) {
                DeviceConfigurationDetail detail = new DeviceConfigurationDetail();
                detail.setBatchConfigProperty((BatchConfigTaskProperty) property.getKey());
                detail.setValueText(((BatchConfigTaskProperty) property.getKey()).getValueText());
                details.add(detail);
            }
        }
        return details;
    }

    /**
     * Total work units are the sizes of the three maps added together, with a null map counting as
     * zero. Example: 2 HTTP, 3 SNMP and 1 table item give 6.
     */
    @Override
    public int computeTotalNumber() {
        DeviceConfigurationOperationParameters params = (DeviceConfigurationOperationParameters) this
                .getOperationParameters();
        int total = 0;
        if (params.getHttpConfigurationItems() != null) {
            total += params.getHttpConfigurationItems().size();
        }

        if (params.getSnmpConfigurationItems() != null) {
            total += params.getSnmpConfigurationItems().size();
        }

        if (params.getSnmpTableConfigurationItems() != null) {
            total += params.getSnmpTableConfigurationItems().size();
        }
        return total;
    }

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Must be called before doPerform handles table items, because the constructor does not set
     * this field.
     */
    public void setConfigurationProvider(ConfigurationProvider configurationProvider){
        this.configurationProvider = configurationProvider;
    }
    
    public FileRepository getFileRepository() {
        return fileRepository;
    }
    
    public void setFileRepository(FileRepository fileRepository) {
        this.fileRepository = fileRepository;
    }

    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }
}
