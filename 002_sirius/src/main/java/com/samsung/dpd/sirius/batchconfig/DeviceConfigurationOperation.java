/*
 * Applies a batch of configuration values to one device and records a success or failure detail
 * for each property. doPerform reads three maps from the DeviceConfigurationOperationParameters
 * (HTTP items, plain SNMP items and SNMP table items) and sends them in that order through
 * sendHttpProperies, sendSnmpProperies and sendSnmpTableProperies. Each sender returns SUCCESS or
 * FAILED, bumps the inherited success and failed counters, and appends details through saveDetail.
 * After sending, doPerform stamps the device's last batch-config date and returns SUCCESS only
 * when all three senders did. deviceManager must be set before sending, and configurationProvider
 * must also be set before table items are sent.
 */
package com.samsung.dpd.sirius.batchconfig;

import static java.util.logging.Level.INFO;
import static java.util.logging.Level.SEVERE;
import static java.util.logging.Level.WARNING;
import static org.apache.commons.io.IOUtils.closeQuietly;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.batchconfig.SopapiDecoder.DeviceInaccessibleException;
import com.samsung.dpd.sirius.batchconfig.SopapiDecoder.SetResult;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTaskProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationResult;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBook;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookTransaction;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookTransactionException;
import com.samsung.dpd.sirius.batchconfig.sendfile.FileRepository;
import com.samsung.dpd.sirius.batchconfig.sendfile.FileSender;
import com.samsung.dpd.sirius.batchconfig.sendfile.SendFileInfo;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.logging.ErrorCodeMessage;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperation;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;
import com.samsung.dpd.sirius.task.operations.Detail;
import com.samsung.dpd.sirius.task.operations.Detail.Status;
import com.samsung.dpd.sirius.task.operations.Operation.Result;
import com.samsung.dpd.sopapi.attributes.DeviceInfo;
import com.samsung.dpd.sopapi.attributes.Enabled;
import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.attributes.RowOperationTable;
import com.samsung.dpd.sopapi.attributes.RowOperationType;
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
import com.samsung.dpd.sopapi.http.TransactionException.HttpExceptionRecoverable;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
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
import org.snmp4j.smi.OID;

/**
 * Runs as the per-device unit of a many-device task through DeviceOperation. Nothing in pause,
 * resume or stop acts on a running doPerform; only thread interruption, seen as
 * InterruptedException, cuts it short.
 */
public class DeviceConfigurationOperation extends DeviceOperation {

	/**
	 * Receives the user-facing messages, encoded with ErrorCodeMessage at WARNING, when a device
	 * can't be reached or rejects authentication. The class logger below only gets debug and trace
	 * output.
	 */
	private static final Logger userLogger = Logger.getLogger("userlogger.deviceConfiguration");
	/**
	 * Maps the SNMP error-status numbers 0 through 18 to I18NKeys names, which are stored as
	 * detail descriptions. A code outside that range looks up to null.
	 */
	static final private Map<Integer, String> snmpErrors = new HashMap<Integer, String>();

	/**
	 * Only read in doPerform: when non-null, its key set is what gets passed to
	 * deviceManager.updateDevice after all sending is done.
	 */
	private Map<String, List<BatchConfigTaskProperty>> sortedPropertiesMap;

	private DeviceManager deviceManager;
	/**
	 * Not set by the public constructor. It must be supplied through setConfigurationProvider
	 * before sendSnmpTableProperies runs, because that method looks up each property's table items
	 * and SOPAPI mapping here by id.
	 */
	private ConfigurationProvider configurationProvider;

	Logger logger = Logger.getLogger(DeviceConfigurationOperation.class.getName());

	/**
	 * Resolves the fileId found in an EWS_CONFIG_SEND_FILE payload to a file on disk.
	 */
	private FileRepository fileRepository;

	static {
		// The key is the SNMP error-status value. For example, a failed set reporting code 4
		// yields the name of CORE_SNMP_ERROR_READ_ONLY, and code 17 yields
		// CORE_SNMP_ERROR_NOT_WRITABLE.
		snmpErrors.put(0, I18NKeys.CORE_SNMP_ERROR_NO_ERROR.name());
		snmpErrors.put(1, I18NKeys.CORE_SNMP_ERROR_TOO_BIG.name());
		snmpErrors.put(2, I18NKeys.CORE_SNMP_ERROR_NO_SUCH_NAME.name());
		snmpErrors.put(3, I18NKeys.CORE_SNMP_ERROR_BAD_VALUE.name());
		snmpErrors.put(4, I18NKeys.CORE_SNMP_ERROR_READ_ONLY.name());
		snmpErrors.put(5, I18NKeys.CORE_SNMP_ERROR_GEN_ERROR.name());
		snmpErrors.put(6, I18NKeys.CORE_SNMP_ERROR_NO_ACCESS.name());
		snmpErrors.put(7, I18NKeys.CORE_SNMP_ERROR_WRONG_TYPE.name());
		snmpErrors.put(8, I18NKeys.CORE_SNMP_ERROR_WRONG_LENGTH.name());
		snmpErrors.put(9, I18NKeys.CORE_SNMP_ERROR_WRONG_ENCODING.name());
		snmpErrors.put(10, I18NKeys.CORE_SNMP_ERROR_WRONG_VALUE.name());
		snmpErrors.put(11, I18NKeys.CORE_SNMP_ERROR_NO_CREATION.name());
		snmpErrors.put(12, I18NKeys.CORE_SNMP_ERROR_INCONSISTENT_VALUE.name());
		snmpErrors.put(13, I18NKeys.CORE_SNMP_ERROR_RESOURCE_UNAVAILABLE.name());
		snmpErrors.put(14, I18NKeys.CORE_SNMP_ERROR_COMMIT_FAILED.name());
		snmpErrors.put(15, I18NKeys.CORE_SNMP_ERROR_UNDO_FAILED.name());
		snmpErrors.put(16, I18NKeys.CORE_SNMP_ERROR_AUTHORIZATION_ERROR.name());
		snmpErrors.put(17, I18NKeys.CORE_SNMP_ERROR_NOT_WRITABLE.name());
		snmpErrors.put(18, I18NKeys.CORE_SNMP_ERROR_INCONSISTENT_NAME.name());

	}

	/**
	 * configurationProvider is not among the arguments, so callers must also call
	 * setConfigurationProvider before any SNMP table items are sent.
	 */
	public DeviceConfigurationOperation(DeviceOperationParameters operationParameters,
			DeviceRepository deviceRepository, DeviceManager deviceManager,
			Long deviceId, FileRepository fileRepository) {
		super(deviceRepository, operationParameters, deviceId);
		this.deviceManager = deviceManager;
		this.fileRepository = fileRepository;
	}

	/**
	 * Leaves deviceManager, configurationProvider and fileRepository null. The setters must
	 * provide them before doPerform is called.
	 */
	protected DeviceConfigurationOperation() {
	}

	/**
	 * Returns 50.0 on every call, whatever the operation has done so far.
	 */
	@Override
	public double getProgress() {
		return 50.0;
	}

	/**
	 * Does nothing. resume and stop below are empty too, so none of the three affects a doPerform
	 * already in progress.
	 */
	@Override
	public void pause() {
	}

	/**
	 * Any exception other than InterruptedException marks every property of every non-null map as
	 * failed with code 12006, without touching the counters. A sender's own FAILED result only
	 * makes the final return FAILED.
	 */
	@Override
	public Result doPerform() {
		logger.fine("Start performing the device configuration operation. Operation id=" + getOperationId());
		logger.fine("Operation id=" + getOperationId() + " totalItems =" + getTotalNumber());
		logger.fine("Operation id=" + getOperationId() + " successItems =" + getSuccessNumber());
		logger.fine("Operation id=" + getOperationId() + " failedItems =" + getFailedNumber());

		// doPerform starts a new details list here, so details from a previous run are dropped.
		// Both saveDetail overloads append to this list.
		details = new ArrayList<Detail>();
		// All three casts assume the parameters are DeviceConfigurationOperationParameters. They
		// run before the try, so a ClassCastException would leave doPerform uncaught.
		Map<BatchConfigProperty, CsvValue> httpPropertiesMap = ((DeviceConfigurationOperationParameters) getOperationParameters()).getHttpConfigurationItems();
		Map<BatchConfigProperty, CsvValue> snmpTablePropertiesMap = ((DeviceConfigurationOperationParameters) getOperationParameters())
				.getSnmpTableConfigurationItems();
		Map<BatchConfigProperty, String> snmpPropertiesMap = ((DeviceConfigurationOperationParameters) getOperationParameters())
				.getSnmpConfigurationItems();
		try {
			// Fetching the device inside the try means a lookup failure lands in the generic
			// catch, which writes an internal-error detail for every property.
			Device device = getDeviceRepository().getDevice(getDeviceId());
			// Each step's result starts as SUCCESS, so a null map (a skipped step) never makes the
			// combined result fail.
			Result snmpResult = Result.SUCCESS;
			Result httpRes = Result.SUCCESS;
			Result snmpTableRes = Result.SUCCESS;
			// make http config
			if (httpPropertiesMap != null) {
				logger.fine("Operation id=" + getOperationId() + " httpPropertiesNumber =" + httpPropertiesMap.size());
				// HTTP runs first. A failure here does not stop the SNMP and table steps; each
				// step's result is kept separately and combined at the end.
				httpRes = sendHttpProperies(httpPropertiesMap, device);
			} else {
				logger.fine("Operation id=" + getOperationId() + " httpPropertiesNumber =0");
			}
			// make snmp config
			if (snmpPropertiesMap != null) {
				logger.fine("Operation id=" + getOperationId() + " snmpPropertiesNumber =" + snmpPropertiesMap.size());
				// Plain SNMP items are sent in one batch through SopapiDecoder, after the HTTP
				// items.
				snmpResult = sendSnmpProperies(snmpPropertiesMap, device);
			} else {
				logger.fine("Operation id=" + getOperationId() + " snmpPropertiesNumber =0");
			}
			// make snmpTable config
			if (snmpTablePropertiesMap != null) {
				logger.fine("Operation id=" + getOperationId() + " snmpTablePropertiesMap =" + snmpTablePropertiesMap.size());
				// Table items go last. Their 5-second wait after creating rows can throw
				// InterruptedException, which is caught below.
				snmpTableRes = sendSnmpTableProperies(snmpTablePropertiesMap, device);
			} else {
				logger.fine("Operation id=" + getOperationId() + " httpPropertiesNumber =0");
			}

			// update device stats

			getDeviceRepository().stampLastBatchConfigDate(device.getId());
			// The date stamp just above runs whether or not any step failed. updateDevice is
			// called only when sortedPropertiesMap has been set.
			if (sortedPropertiesMap != null) {
				deviceManager.updateDevice(device.getId(), sortedPropertiesMap.keySet(), false);
			}

			// All three must succeed. For example, HTTP SUCCESS, SNMP FAILED and table SUCCESS
			// skips this return and falls through to the FAILED at the end of the method.
			if (snmpResult == Result.SUCCESS && httpRes == Result.SUCCESS && snmpTableRes == Result.SUCCESS) {
				return Result.SUCCESS;
			}

		} catch (InterruptedException e) {
			// Re-sets the interrupt flag so code further up the stack can still see the
			// interruption. No details are added here, so properties not yet reached get none.
			logger.log(SEVERE, "Execution thread has been interrupted", e);
			Thread.currentThread().interrupt();
			return Result.FAILED;
		} catch (Exception e) {
			// For each entry of each non-null map, adds a FAILED detail with 12006 and the
			// internal-error key whenever details.contains(key) is false. The success and failed
			// counters are left unchanged.
			logger.log(SEVERE, "Exception during device configuration", e);
			if (httpPropertiesMap != null) {
				for (Entry<BatchConfigProperty, CsvValue> httpPropertyEntry : httpPropertiesMap.entrySet()) {
					logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property=" + httpPropertyEntry.getKey().getId());
					if (!details.contains(httpPropertyEntry.getKey())) {
						saveDetail(httpPropertyEntry.getKey(), Status.FAILED, 12006,
								I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
					}
				}
			}
			if (snmpPropertiesMap != null) {
				for (Entry<BatchConfigProperty, String> snmpProperty : snmpPropertiesMap.entrySet()) {
					if (!details.contains(snmpProperty.getKey())) {
						logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property=" + snmpProperty.getKey().getId());
						saveDetail(snmpProperty.getKey(), Status.FAILED, 12006,
								I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
					}
				}
			}
			if (snmpTablePropertiesMap != null) {
				for (Entry<BatchConfigProperty, CsvValue> snmpProperty : snmpTablePropertiesMap.entrySet()) {
					logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property=" + snmpProperty.getKey().getId());
					if (!details.contains(snmpProperty.getKey())) {
						saveDetail(snmpProperty.getKey(), Status.FAILED, 12006,
								I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
					}
				}
			}
			// Any unexpected exception ends the whole operation as FAILED, even if some properties
			// were already sent.
			return Result.FAILED;
		}
		// Reached when every step ran without throwing but at least one returned FAILED.
		return Result.FAILED;
	}

	/**
	 * Each CsvValue holds CSV text: a header line of field names, then one line per table row.
	 * When there is at least one data line, the values are verified and written to the device
	 * table; a header-only or empty CSV clears the table instead. If the device reports no
	 * row-operation tables, existing rows are edited in place; otherwise rows are matched, deleted
	 * and created with row operations. A failed verification or a failed set returns at once, so
	 * later properties get no detail. Connection, authentication and reflection errors fail only
	 * the current property, and the loop moves on.
	 */
	public Result sendSnmpTableProperies(Map<? extends BatchConfigProperty, CsvValue> propertiesMap, Device device) throws InterruptedException {
		Result result = Result.SUCCESS;
		DeviceLocator deviceLocator;
		String networkName;
		networkName = device.getNetworkName();
		// Records the device's address, model, network name and serial number on the operation, as
		// sendSnmpProperies also does.
		setDeviceIp(String.valueOf(device.getIpAddress()));
		setDeviceModel(device.getModelName());
		setDeviceNetworkName(networkName);
		setDeviceSerialNumber(device.getSerialNumber());

		DeviceSession deviceSession = deviceManager.getDeviceSession();

		deviceLocator = device.getDeviceLocator();
		// Both lists are fetched lazily, at most once per call, and then reused for every later
		// property in the map.
		List<RowOperationTable> rowOperationTables = null;
		List<DeviceInfo> deviceInfoes = null;
		for (Entry<? extends BatchConfigProperty, CsvValue> csv : propertiesMap.entrySet()) {
			try {
				// The map key is still used for details and counters. The provider's copy supplies
				// the table items and the SOPAPI mapping.
				BatchConfigProperty property = configurationProvider.findProperty(csv.getKey().getId());
				// Uses the platform default charset to turn the stored bytes back into text.
				String csvToString = new String(csv.getValue().getItem());
				// Splits only on CRLF. For example, "name,port\r\nsrv1,389\r\nsrv2,636" gives a
				// header and two data lines. "name,port\r\n" gives one line, because split drops
				// trailing empty strings, so it goes to the clear branch. LF-only text also stays
				// one line.
				String[] lines = csvToString.split("\r\n");
				String propertyName = "";
				// More than one line means at least one data row besides the header.
				if (lines.length > 1) {
					// verify csv values
					String[] fieldsNames = lines[0].split(",");
					// All rows are verified before any device write, so one bad value fails the
					// whole property with 12010 and ends the method. split(",") drops trailing
					// empty fields: "srv1,389," yields two values, so the last column is neither
					// checked nor set.
					for (int linesCounter = 0; linesCounter < lines.length - 1; linesCounter++) {
						String[] fieldsValues = lines[linesCounter + 1].split(",");
						for (int fieldsCounter = 0; fieldsCounter < fieldsValues.length; fieldsCounter++) {
							BatchConfigVerificationResult vr = property.getTableItems().get(fieldsCounter).getValueType()
									.convertStringToValue(fieldsValues[fieldsCounter]);
							if (!vr.getResult()) {
								// verification failed
								saveDetail(csv.getKey(), Status.FAILED, 12010,
										I18NKeys.CORE_DC_ERR_VERIFICATION_FAILED.name());
								incrementFailedNumber();
								result = Result.FAILED;
								return result;
							}
						}
					}
					// Fetched only once, on the first property that needs it. The clear branch
					// shares the same cache.
					if (rowOperationTables == null) {
						// received rowOperation Tables
						Attribute rowOperationTablesAttribute = deviceSession.getAttribute(deviceLocator, "rowOperationTables");
						rowOperationTables = (List<RowOperationTable>) rowOperationTablesAttribute.getValue();
					}
					// No row-operation support: edit in place. This path can only change rows that
					// already exist on the device. It cannot add or remove rows.
					if (rowOperationTables == null || rowOperationTables.isEmpty()) {
						// sets property
						List<SetOperationValue> operations = new ArrayList<SetOperationValue>();

						// The same SOPAPI property name is used to read the current rows here and
						// to write them back below.
						List<Object> propertyValues = (List<Object>) deviceSession.getAttribute(deviceLocator, property.getSopapiMapping().getPropertyName())
								.getValue();

						// A null list counts as property-not-found (12004) and ends the method.
						// The clear branch instead continues with the next property.
						if (propertyValues == null) {
							saveDetail(csv.getKey(), Status.FAILED, 12004,
									I18NKeys.CORE_DC_ERR_PROPERTY_NOT_FOUND.name());
							incrementFailedNumber();
							return Result.FAILED;
						}

						// edit items
						for (int i = 1; i < lines.length && i - 1 < propertyValues.size(); i++) {

							Object object = propertyValues.get(i - 1);
							String[] valuesString = lines[i].split(",");
							for (int counter = 0; counter < valuesString.length; counter++) {
								// Conversion repeats the check made in the verification loop, and
								// the values already passed it, so vr.getValue() is used without
								// checking getResult again.
								BatchConfigVerificationResult vr = property.getTableItems().get(counter).getValueType()
										.convertStringToValue(valuesString[counter]);
								// set property value
								if (fieldsNames[counter].equals("password") && valuesString[counter].isEmpty())
									continue;
								// An empty password cell is skipped, leaving that row's current
								// password in place. A header name with no matching bean property
								// makes setProperty throw NoSuchMethodException, which is recorded
								// as an internal error.
								PropertyUtils.setProperty(object, fieldsNames[counter], vr.getValue());
							}

						}
						// The whole edited list, including any rows the CSV did not cover, is
						// written back as one value under the property name.
						operations.add(new SetOperationValue(property.getSopapiMapping().getPropertyName(), propertyValues));
						// Every failed SetOperationResult adds its own FAILED detail with 12008
						// and bumps the failed counter. One property can therefore count more than
						// once, and its description is null for codes outside 0–18.
						List<SetOperationResult> results = deviceSession.setAttributes(deviceLocator, operations);

						// handle results
						for (SetOperationResult setOperationResult : results) {
							if (!setOperationResult.isSuccess()) {
								String errorMessage = snmpErrors.get(setOperationResult.getErrorCode());
								result = Result.FAILED;
								incrementFailedNumber();
								saveDetail(csv.getKey(), Status.FAILED, 12008, errorMessage);
							}
						}
						// Stops the whole method after a failed write, so properties after this
						// one are not sent.
						if (result == Result.FAILED) {
							return result;
						}
					} else {
						// find Row Operation Table
						String propertyNameWithoutCurrent = property.getSopapiMapping().getPropertyName();
						// flag becomes true only for an enabled entry whose table name equals the
						// property's SOPAPI name.
						boolean flag = false;
						for (RowOperationTable rowOperationTable : rowOperationTables) {
							if (rowOperationTable.getEnabled() == Enabled.ENABLE) {
								if (rowOperationTable.getTable().equals(propertyNameWithoutCurrent)) {
									flag = true;
									break;
								}

							}

						}
						// Breaking out of this labeled block skips all writes but still reaches
						// the success bookkeeping after the branches. That happens when flag is
						// false or when the table name is not one of the three below.
						linkTable: if (flag) {
							String rowOperationName = "";

							// Maps the three supported property names to the row-operation table
							// names sent with each row request. Any other name writes nothing.
							if (propertyNameWithoutCurrent.equals("ldapServers")) {
								// ldapServers
								rowOperationName = "scmSvcLDAPServerTable";
							} else if (propertyNameWithoutCurrent.equals("snmpCommunity")) {
								// snmpCommunity
								rowOperationName = "scmHrNetworkSNMPCommunityTable";
							} else if (propertyNameWithoutCurrent.equals("trapServers")) {
								// trapServers
								rowOperationName = "scmHrNetworkSNMPTrapTable";
							} else {
								// unknown table, nothing to do
								break linkTable;
							}

							// Stays -1 when no deviceInfo entry has the printerType OID as its
							// type. The row instance OID then holds just the row number.
							int DeviceIndex = -1;
							final OID printerType = new OID("1.3.6.1.2.1.25.3.1.4");

							// received deviceInfo
							if (deviceInfoes == null) {
								Attribute deviceInfo = deviceSession.getAttribute(deviceLocator, "deviceInfo");
								deviceInfoes = (List<DeviceInfo>) deviceInfo.getValue();
							}

							// The first matching entry supplies the index that prefixes every row
							// instance OID for this property.
							for (DeviceInfo deviceInfoElement : deviceInfoes) {
								if (deviceInfoElement.getDeviceType().equals(printerType)) {
									DeviceIndex = deviceInfoElement.getDeviceIndex();
									break;
								}
							}

							// The current device rows, re-read for each table property.
							List<Object> propertyValues = (List<Object>) deviceSession.getAttribute(deviceLocator,
									property.getSopapiMapping().getPropertyName()).getValue();

							// try link by colums
							int propertyIndex = 0;
							boolean linkFlag = true;
							// rows from deleting which are consistently
							// searching

							int deltaIndex = 0;
							// Declared outside the loop so that after it, i is the 0-based data
							// index of the first CSV line left without a matching row. Rows are
							// created from that line on.
							int i = 0;
							// Continues while there are both CSV lines and unexamined device rows.
							// With an empty device table the loop never runs and i stays 0.
							for (; i < lines.length - 1 && propertyIndex < propertyValues.size(); i++) {
								String[] fieldsValues = lines[i + 1].split(","); // csv
																					// values
								while (propertyIndex < propertyValues.size()) { // row
																				// values
									Object object = propertyValues.get(propertyIndex);

									// Each device row starts as a match, and any differing field
									// clears the flag.
									linkFlag = true;
									// A row matches only if every non-password field equals the
									// converted CSV value. A non-empty password can't be compared,
									// so it always forces delete-and-recreate, while an empty
									// password is ignored.
									for (int j = 0; j < fieldsValues.length; j++) {
										BatchConfigVerificationResult vr = property.getTableItems().get(j).getValueType()
												.convertStringToValue(fieldsValues[j]);
										Object value = PropertyUtils.getProperty(object, fieldsNames[j]);
										if (fieldsNames[j].equals("password")) {
											if (fieldsValues[j].isEmpty()) {
												continue;
											} else {
												linkFlag = false;
											}

										} else {
											if (!value.equals(vr.getValue())) {
												linkFlag = false;
											}
										}

									}
									// Incremented before the instance number is computed, so here
									// it is the 1-based position of the row just examined.
									propertyIndex++;
									if (!linkFlag) {
										// delete the unmatched row
										List<SetOperationValue> operations = new ArrayList<SetOperationValue>();
										// Instance is the optional device index followed by
										// propertyIndex - deltaIndex. For example, with rows A, B,
										// C and the first CSV line matching C: A gives 1-0=1, then
										// B gives 2-1=1. Each deletion addresses the row's
										// position among the rows not yet deleted.
										OID objectInstance = new OID();
										if (DeviceIndex != -1) {
											objectInstance.append(DeviceIndex);
										}
										objectInstance.append(propertyIndex - deltaIndex++);
										// setSerialNo is read fresh before every row request and
										// sent back with it.
										Attribute rowOperationTablesAttribute = deviceSession.getAttribute(deviceLocator, "setSerialNo");
										int serialNo = (int) rowOperationTablesAttribute.getValue();
										// The serial number, table name, instance and DELETE_ROW
										// type go to the device together in one setAttributes
										// call.
										operations.add(new SetOperationValue("setSerialNo", serialNo));
										operations.add(new SetOperationValue("rowOperationName", rowOperationName));
										operations.add(new SetOperationValue("rowObjectInstance", objectInstance.toString()));
										operations.add(new SetOperationValue("rowOperationType", RowOperationType.DELETE_ROW));
										List<SetOperationResult> results = deviceSession.setAttributes(deviceLocator, operations);
										// handle results
										for (SetOperationResult setOperationResult : results) {
											if (!setOperationResult.isSuccess()) {
												String errorMessage = snmpErrors.get(setOperationResult.getErrorCode());
												result = Result.FAILED;
												incrementFailedNumber();
												saveDetail(csv.getKey(), Status.FAILED, 12008, errorMessage);
											}
										}
										// A failed deletion ends the method, leaving later CSV
										// lines, later rows and later properties untouched.
										if (result == Result.FAILED) {
											return result;
										}

										// No match: keep comparing the same CSV line against the
										// next device row.
										continue;
									}
									// Match found: keep this row and move on to the next CSV line.
									break;
								}
								// The device rows ran out without a match for line i. The walk
								// stops with i on that line, so it and every line after it are
								// created below.
								if (!linkFlag) {
									break;
								}
							}
							// delete the remaining rows

							for (int rowIndex = propertyIndex; rowIndex < propertyValues.size(); rowIndex++) {
								// Deletes device rows left after the last match. rowIndex is
								// 0-based, so rowIndex+1-deltaIndex is its position among the
								// surviving rows. For example, with rows A to D and A and B
								// matched, both C and D are deleted as instance 3.
								List<SetOperationValue> operations = new ArrayList<SetOperationValue>();
								OID objectInstance = new OID();
								if (DeviceIndex != -1) {
									objectInstance.append(DeviceIndex);
								}
								objectInstance.append(rowIndex + 1 - deltaIndex++);
								// A new serial number is read for each row request, as in the
								// matching loop.
								Attribute rowOperationTablesAttribute = deviceSession.getAttribute(deviceLocator, "setSerialNo");
								int serialNo = (int) rowOperationTablesAttribute.getValue();
								operations.add(new SetOperationValue("setSerialNo", serialNo));
								operations.add(new SetOperationValue("rowOperationName", rowOperationName));
								operations.add(new SetOperationValue("rowObjectInstance", objectInstance.toString()));
								operations.add(new SetOperationValue("rowOperationType", RowOperationType.DELETE_ROW));
								List<SetOperationResult> results = deviceSession.setAttributes(deviceLocator, operations);
								// handle results

								for (SetOperationResult setOperationResult : results) {
									if (!setOperationResult.isSuccess()) {
										String errorMessage = snmpErrors.get(setOperationResult.getErrorCode());
										result = Result.FAILED;
										incrementFailedNumber();
										saveDetail(csv.getKey(), Status.FAILED, 12008, errorMessage);
									}
								}
								if (result == Result.FAILED) {
									return result;
								}
							}
							// CSV lines from index i on had no matching row, so a row is created
							// for each of them.
							if (i < lines.length - 1) {
								// create rows for the remaining csv lines
								for (int j = i; j < lines.length - 1; j++) {

									List<SetOperationValue> operations = new ArrayList<SetOperationValue>();
									// CREATE_ROW is sent without a rowObjectInstance, so where the
									// new row appears is left to the device.
									Attribute rowOperationTablesAttribute = deviceSession.getAttribute(deviceLocator, "setSerialNo");
									int serialNo = (int) rowOperationTablesAttribute.getValue();
									operations.add(new SetOperationValue("setSerialNo", serialNo));
									operations.add(new SetOperationValue("rowOperationName", rowOperationName));
									operations.add(new SetOperationValue("rowOperationType", RowOperationType.CREATE_ROW));
									List<SetOperationResult> results = deviceSession.setAttributes(deviceLocator, operations);
									// handle results
									for (SetOperationResult setOperationResult : results) {
										if (!setOperationResult.isSuccess()) {
											String errorMessage = snmpErrors.get(setOperationResult.getErrorCode());
											result = Result.FAILED;
											incrementFailedNumber();
											saveDetail(csv.getKey(), Status.FAILED, 12008, errorMessage);
										}
									}
									if (result == Result.FAILED) {
										return result;
									}
								}
								// device should handle until changes become
								// visible
								Thread.sleep(5000);
								// updating rows list
								propertyValues = (List<Object>) deviceSession.getAttribute(deviceLocator, propertyNameWithoutCurrent).getValue();
								List<SetOperationValue> operations = new ArrayList<SetOperationValue>();
								for (int index = i; index < lines.length - 1; index++) {
									String[] fieldsValues = lines[index + 1].split(",");
									Object object = propertyValues.get(index);
									// Unlike the edit-in-place path, empty password cells are set
									// here rather than skipped.
									for (int j = 0; j < fieldsValues.length; j++) {
										BatchConfigVerificationResult vr = property.getTableItems().get(j).getValueType()
												.convertStringToValue(fieldsValues[j]);
										PropertyUtils.setProperty(object, fieldsNames[j], vr.getValue());
									}
								}
								// sets property
								operations.add(new SetOperationValue(property.getSopapiMapping().getPropertyName(), propertyValues));
								if (operations.isEmpty()) {
									break linkTable;
								}
								// Writes the whole re-read list, with the new rows filled in, as
								// one value.
								List<SetOperationResult> results = deviceSession.setAttributes(deviceLocator, operations);

								// handle results
								for (SetOperationResult setOperationResult : results) {
									if (!setOperationResult.isSuccess()) {
										String errorMessage = snmpErrors.get(setOperationResult.getErrorCode());
										result = Result.FAILED;
										incrementFailedNumber();
										saveDetail(csv.getKey(), Status.FAILED, 12008, errorMessage);
									}
								}
								// A failed final write ends the method like the other write
								// failures.
								if (result == Result.FAILED) {
									return result;
								}

							}

						}
					}
				} else {
					// Clear data
					propertyName = property.getSopapiMapping().getPropertyName();
					// Clear branch, for a CSV with only a header or no lines at all. A null list
					// fails just this property with 12004, and the loop continues with the next
					// one.
					List<Object> propertyValues = (List<Object>) deviceSession.getAttribute(deviceLocator, propertyName).getValue();
					if (propertyValues == null) {
						saveDetail(csv.getKey(), Status.FAILED, 12004, I18NKeys.CORE_DC_ERR_PROPERTY_NOT_FOUND.name());
						incrementFailedNumber();
						result = Result.FAILED;
						continue;
					}
					// An empty table needs no deletions, and the property is recorded as success.
					if (propertyValues.size() > 0) {

						// Same lazy, shared fetch as in the data branch.
						if (rowOperationTables == null) {
							// received rowOperation Tables
							Attribute rowOperationTablesAttribute = deviceSession.getAttribute(deviceLocator, "rowOperationTables");
							rowOperationTables = (List<RowOperationTable>) rowOperationTablesAttribute.getValue();
						}

						// If the device reports no row-operation tables, nothing is deleted, yet
						// the property is still recorded as success.
						if (rowOperationTables != null && !rowOperationTables.isEmpty()) {
							// Only enabled entries whose table name equals this property's name
							// lead to deletions.
							for (RowOperationTable rowOperationTable : rowOperationTables) {
								if (rowOperationTable.getEnabled() != Enabled.ENABLE)
									continue; // is
																			// rowOperation
								if (!rowOperationTable.getTable().equals(propertyName))
									continue; // find
																			// tables
																			// which
																			// should
																			// will
																			// be
																			// cleared

								String rowOperationName = "";
								// Same three-name mapping as in the data branch. Other names are
								// skipped with continue.
								if (propertyName.equals("ldapServers")) {
									// ldapServers
									rowOperationName = "scmSvcLDAPServerTable";
								} else if (propertyName.equals("snmpCommunity")) {
									// snmpCommunity
									rowOperationName = "scmHrNetworkSNMPCommunityTable";
								} else if (propertyName.equals("trapServers")) {
									// trapServers
									rowOperationName = "scmHrNetworkSNMPTrapTable";
								} else {
									continue; // unkown table
								}

								// Same device-index lookup as in the data branch, sharing the
								// cached deviceInfoes.
								int DeviceIndex = -1;
								final OID printerType = new OID("1.3.6.1.2.1.25.3.1.4");

								// received deviceInfo
								if (deviceInfoes == null) {
									Attribute deviceInfo = deviceSession.getAttribute(deviceLocator, "deviceInfo");
									deviceInfoes = (List<DeviceInfo>) deviceInfo.getValue();
								}

								for (DeviceInfo deviceInfoElement : deviceInfoes) {
									if (deviceInfoElement.getDeviceType().equals(printerType)) {
										DeviceIndex = deviceInfoElement.getDeviceIndex();
										break;
									}
								}
								// Deletes the rows one request at a time. i+1-deltaIndex is 1 on
								// every pass (0+1-0, then 1+1-1, and so on), so each request
								// removes whatever row is currently first. With a device index of
								// 2, three rows produce three deletes of instance "2.1".
								int deltaIndex = 0;
								for (int i = 0; i < propertyValues.size(); i++) {
									List<SetOperationValue> operations = new ArrayList<SetOperationValue>();
									OID objectInstance = new OID();
									if (DeviceIndex != -1) {
										objectInstance.append(DeviceIndex);
									}
									objectInstance.append(i + 1 - deltaIndex++);
									Attribute rowOperationTablesAttribute = deviceSession.getAttribute(deviceLocator, "setSerialNo");
									int serialNo = (int) rowOperationTablesAttribute.getValue();
									operations.add(new SetOperationValue("setSerialNo", serialNo));
									operations.add(new SetOperationValue("rowOperationName", rowOperationName));
									operations.add(new SetOperationValue("rowObjectInstance", objectInstance.toString()));
									operations.add(new SetOperationValue("rowOperationType", RowOperationType.DELETE_ROW));
									List<SetOperationResult> results = deviceSession.setAttributes(deviceLocator, operations);
									// handle results

									for (SetOperationResult setOperationResult : results) {
										if (!setOperationResult.isSuccess()) {
											String errorMessage = snmpErrors.get(setOperationResult.getErrorCode());
											result = Result.FAILED;
											incrementFailedNumber();
											saveDetail(csv.getKey(), Status.FAILED, 12008, errorMessage);
										}
									}
									// Stops at the first failed deletion, leaving the remaining
									// rows and later properties untouched.
									if (result == Result.FAILED) {
										return result;
									}
								}
							}
						}
					}
				}
				// Reached whenever the property's branch finishes without returning, including the
				// cases above where nothing was written.
				incrementSuccessNumber();
				logger.fine("Operation id=" + getOperationId() + " Property=" + csv.getKey().getId() + " success");
				saveDetail(csv.getKey(), Status.SUCCESS, null, I18NKeys.CORE_DC_DETAILS_SUCCESSFULLY_SENT.name());
			} catch (ConnectException e) {
				logger.log(INFO, "Device Inaccessible during snmp config", e);
				logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property=" + csv.getKey().getId());
				incrementFailedNumber();
				saveDetail(csv.getKey(), Status.FAILED, 12002, I18NKeys.CORE_DC_DEVICE_INACCESSIBLE.name());
				result = Result.FAILED;
				userLogger.log(WARNING, ErrorCodeMessage.encode(12002, I18NKeys.CORE_DC_DEVICE_INACCESSIBLE
						.name()));
			} catch (AuthenticationException e) {
				logger.log(INFO, "Device Inaccessible during snmp config", e);
				logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property=" + csv.getKey().getId());
				incrementFailedNumber();
				saveDetail(csv.getKey(), Status.FAILED, 12002, I18NKeys.CORE_DC_DEVICE_INACCESSIBLE.name());
				result = Result.FAILED;
				userLogger.log(WARNING, ErrorCodeMessage.encode(12002, I18NKeys.CORE_DC_DEVICE_INACCESSIBLE
						.name()));
			} catch (InvocationTargetException e) {
				logger.log(WARNING, "Can't create entry", e);
				incrementFailedNumber();
				saveDetail(csv.getKey(), Status.FAILED, 12006, I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
				result = Result.FAILED;
			} catch (IllegalAccessException e) {
				logger.log(WARNING, "Can't create entry", e);
				incrementFailedNumber();
				saveDetail(csv.getKey(), Status.FAILED, 12006, I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
				result = Result.FAILED;
			} catch (NoSuchMethodException e) {
				logger.log(WARNING, "Can't create entry", e);
				incrementFailedNumber();
				saveDetail(csv.getKey(), Status.FAILED, 12006, I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
				result = Result.FAILED;
			}
		}
		// FAILED if any property failed along the way. An early return skips this line.
		return result;
	}

	/**
	 * 
	 * @param httpPropertiesMap
	 * @param device
	 * @return SUCCESS if all cases are success
	 */
	public Result sendHttpProperies(Map<? extends BatchConfigProperty, CsvValue> httpPropertiesMap, Device device) {
		// Picks a transport for each item by its SOPAPI property name: ADDRESS_BOOK2 uploads an
		// address book, EWS_CONFIG_SEND_FILE sends a stored file, and any other name is sent as a
		// CSV configuration of the type with that name.
		Result result = Result.SUCCESS;
		DeviceLocator deviceLocator = device.getDeviceLocator();
		logger.fine("Operation id=" + getOperationId() + " Setting HTTP Properties");
		// Holds every entry whose inner try completed, whether it succeeded or failed through a
		// caught exception. The outer catch uses it to add details only for the rest.
		List<BatchConfigProperty> handledProperties = new ArrayList<BatchConfigProperty>();
		// A TransactionException not caught by the inner catches ends the whole loop here. The
		// outer catch then marks the remaining entries as failed.
		try {
			for (Entry<? extends BatchConfigProperty, CsvValue> httpPropertyEntry : httpPropertiesMap.entrySet()) {
				try {
					// The payload bytes are a Java-serialized AddressBook, read back with
					// ObjectInputStream and uploaded with the device's firmware login and
					// password.
					if (httpPropertyEntry.getKey().getSopapiMapping().getPropertyName().equals("ADDRESS_BOOK2")) {
						// sets address book
						DeviceSession deviceSession = deviceManager.getDeviceSession();
						DeviceLocatorNetwork loc = (DeviceLocatorNetwork) device.getDeviceLocator();
						Attribute attribute = deviceSession.getAttribute(loc, "ews");

						// Connection and authentication failures are rethrown as
						// HttpExceptionRecoverable and recorded below as 12011. A failure to read
						// the object becomes an AddressBookTransactionException with 12122.
						// Exceptions the upload itself throws keep their own code and message.
						try {
							AddressBookTransaction addressBookTransaction = new AddressBookTransaction(loc.getHostName(), (Ews) attribute.getValue(), device
									.getFwLogin(), device.getFwPassword());
							InputStream inputStream = new ByteArrayInputStream(httpPropertyEntry.getValue().getItem());
							ObjectInputStream ois = new ObjectInputStream(inputStream);
							AddressBook addressBook = (AddressBook) ois.readObject();
							addressBookTransaction.uploadAddressBook(addressBook);
						} catch (ConnectException e) {
							throw new HttpExceptionRecoverable(e);
						} catch (AuthenticationException e) {
							throw new HttpExceptionRecoverable(e);
						} catch (ClassNotFoundException e) {
							throw new AddressBookTransactionException(12122, I18NKeys.CORE_DC_ERR_AB_INTERNAL_ERROR.name());
						} catch (IOException e) {
							throw new AddressBookTransactionException(12122, I18NKeys.CORE_DC_ERR_AB_INTERNAL_ERROR.name());
						}

					} else if (httpPropertyEntry.getKey().getSopapiMapping().getPropertyName().equals("EWS_CONFIG_SEND_FILE")) {
						// The payload is JSON text with "fileId" and "sendType" fields.
						logger.log(INFO, "Configure using file");

						BufferedInputStream bis = null;
						try {
							DeviceSession deviceSession = deviceManager.getDeviceSession();
							DeviceLocatorNetwork loc = (DeviceLocatorNetwork) device.getDeviceLocator();
							Attribute attribute = deviceSession.getAttribute(loc, "ews");
							// A missing or malformed field raises JSONException, which is turned
							// into IllegalArgumentException and recorded as internal error 12006.
							JSONObject jsonObject = new JSONObject(new String(httpPropertyEntry.getValue().getItem()));
							SendFileInfo info = new SendFileInfo();
							String fileId = jsonObject.getString("fileId");
							String sendType = jsonObject.getString("sendType");
							info.setSendType(sendType);
							info.setHostName(loc.getHostName());
							info.setEws((Ews) attribute.getValue());
							info.setLogin(device.getFwLogin());
							info.setPassword(device.getFwPassword());
							info.setDeviceLocator((DeviceLocatorNetwork) deviceLocator);
							FileSender fileSender = new FileSender(info);
							// The file is deleted only after sendFile returns; if sending throws,
							// the file stays. A failed delete is only logged, and the property
							// still counts as success.
							File file = fileRepository.getFile(fileId);
							bis = new BufferedInputStream(new FileInputStream(file));
							long expectedLen = file.length();
							fileSender.sendFile(bis, expectedLen);
							boolean deleted = file.delete();
							if (!deleted) {
								logger.log(WARNING, "Cannot delete tempfile");
							}
						} catch (JSONException e) {
							throw new IllegalArgumentException(e);
						} catch (ConnectException e) {
							throw new HttpExceptionRecoverable(e);
						} catch (AuthenticationException e) {
							throw new HttpExceptionRecoverable(e);
						} catch (IOException e) {
							throw new IllegalArgumentException(e);
						} finally {
							// Runs on every path, and commons-io's closeQuietly ignores a null
							// stream and any error on close.
							closeQuietly(bis);
						}

					} else {
						// sets configuration items
						CsvConfigurationType type = CsvConfigurationType.valueOf(httpPropertyEntry.getKey().getSopapiMapping().getPropertyName());
						// The property name must equal a CsvConfigurationType constant. Otherwise
						// valueOf throws IllegalArgumentException, recorded as 12006 below.
						CsvConfigurationTransaction configurationTransaction = deviceManager.getDeviceSession().createCsvConfigurationTransaction(
								(DeviceLocatorNetwork) deviceLocator, type, device.getFwLogin(), device.getFwPassword());
						String config = new String(httpPropertyEntry.getValue().getItem());

						// Sends the whole CSV text. Its two specific rejections,
						// CsvDoesntClearedException and CsvConfigurationDoesntFitException, are
						// recorded as 12017 and 12016.
						configurationTransaction.sendConfiguration(config);
					}
					// Reached only when the chosen branch returned normally.
					incrementSuccessNumber();
					logger.fine("Operation id=" + getOperationId() + " Property=" + httpPropertyEntry.getKey().getId() + " success");
					saveDetail(httpPropertyEntry.getKey(), Status.SUCCESS, null, I18NKeys.CORE_DC_DETAILS_SUCCESSFULLY_SENT.name());
				} catch (AddressBookTransactionException e) {
					incrementFailedNumber();
					logger.fine("Operation id=" + getOperationId() + " Property=" + httpPropertyEntry.getKey().getId() + " failed");
					saveDetail(httpPropertyEntry.getKey(), Status.FAILED, e.getErrorCode(), e.getMessage());
					result = Result.FAILED;
				} catch (CsvDoesntClearedException e) {
					incrementFailedNumber();
					logger.fine("Operation id=" + getOperationId() + " Property=" + httpPropertyEntry.getKey().getId() + " failed");
					saveDetail(httpPropertyEntry.getKey(), Status.FAILED, 12017,
							I18NKeys.CORE_DC_ERR_CSV_DOESNT_CLEARED.name());
					result = Result.FAILED;
				} catch (CsvConfigurationDoesntFitException e) {
					incrementFailedNumber();
					logger.fine("Operation id=" + getOperationId() + " Property=" + httpPropertyEntry.getKey().getId() + " failed");
					saveDetail(httpPropertyEntry.getKey(), Status.FAILED, 12016,
							I18NKeys.CORE_DC_ERR_CSV_DOESNT_FIT.name());
					result = Result.FAILED;
				} catch (HttpExceptionRecoverable e) {
					incrementFailedNumber();
					logger.fine("Operation id=" + getOperationId() + " Property=" + httpPropertyEntry.getKey().getId() + " failed");
					saveDetail(httpPropertyEntry.getKey(), Status.FAILED, 12011,
							I18NKeys.CORE_DC_ERR_CONNECTION_ERROR.name());
					result = Result.FAILED;
				} catch (IllegalArgumentException e) {
					incrementFailedNumber();
					logger.fine("Operation id=" + getOperationId() + " Property=" + httpPropertyEntry.getKey().getId() + " failed");
					saveDetail(httpPropertyEntry.getKey(), Status.FAILED, 12006,
							I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
					result = Result.FAILED;
				}
				// Reached after success and after any caught failure, but not when a
				// TransactionException escapes to the outer catch.
				handledProperties.add(httpPropertyEntry.getKey());
			}

		} catch (com.samsung.dpd.sopapi.http.TransactionException e) {
			// Every entry not yet handled gets a 12002 detail, including the one in progress. The
			// failed counter is incremented once, however many entries that covers.
			logger.log(INFO, "Device Inaccessible during http config", e);
			for (Entry<? extends BatchConfigProperty, CsvValue> httpPropertyEntry : httpPropertiesMap.entrySet()) {
				logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property=" + httpPropertyEntry.getKey().getId());
				if (!handledProperties.contains(httpPropertyEntry.getKey())) {
					saveDetail(httpPropertyEntry.getKey(), Status.FAILED, 12002,
							I18NKeys.CORE_DC_DEVICE_INACCESSIBLE.name());
				}
			}
			result = Result.FAILED;
			incrementFailedNumber();
			userLogger.log(WARNING, ErrorCodeMessage.encode(12002, I18NKeys.CORE_DC_DEVICE_INACCESSIBLE
					.name()));
		}

		// SUCCESS only if no item failed.
		return result;

	}

	/**
	 * @param snmpPropertiesMap
	 * @param device
	 * @return SUCCESS if all cases are success
	 * @throws InterruptedException
	 *             if thread has been interrupted
	 */
	public Result sendSnmpProperies(Map<? extends BatchConfigProperty, String> snmpPropertiesMap, Device device)
			throws InterruptedException {
		// The items are sent through SopapiDecoder.setProperties in a single call. Each returned
		// SetResult is then turned into a detail by its error code; a code other than the five
		// handled here produces neither a detail nor a count.
		Result result = Result.SUCCESS;
		try {
			String networkName;
			networkName = device.getNetworkName();
			setDeviceIp(String.valueOf(device.getIpAddress()));
			setDeviceModel(device.getModelName());
			setDeviceNetworkName(networkName);
			setDeviceSerialNumber(device.getSerialNumber());
			// A new decoder is built from the current device session and locator on each call.
			SopapiDecoder sopapiDecoder = new SopapiDecoder(deviceManager.getDeviceSession(), device.getDeviceLocator());
			// sets snmp configuration items
			List<SetResult> setResults = sopapiDecoder.setProperties(snmpPropertiesMap);
			// handle results
			for (SetResult setResult : setResults) {
				// SNMP-level failure: the SNMP error code is looked up in snmpErrors. For example,
				// code 17 gives the not-writable key, and code 42, which has no entry, gives
				// CORE_SNMP_ERROR_UNKNOWN_CODE.
				if (setResult.getErrorCode() == 12008) {
					String errorMessage = snmpErrors.get(setResult.getSnmpErrorCode());
					if (setResult.getErrorCode() == -1) {
						errorMessage = I18NKeys.CORE_DC_ERR_CONNECTION_ERROR.name();
					} else if (errorMessage == null) {
						errorMessage = I18NKeys.CORE_SNMP_ERROR_UNKNOWN_CODE.name();
					}
					result = Result.FAILED;
					incrementFailedNumber();
					saveDetail(setResult.getProperty(), Status.FAILED, 12008, errorMessage);
				} else if (setResult.getErrorCode() == 12012) {
					// Code 12012 is the one code that counts as success.
					saveDetail(setResult.getProperty(), Status.SUCCESS, null, I18NKeys.CORE_DC_DETAILS_SUCCESSFULLY_SENT.name());
					incrementSuccessNumber();

				} else if (setResult.getErrorCode() == 12009) {
					saveDetail(setResult.getProperty(), Status.FAILED, 12009,
							I18NKeys.CORE_DC_ERR_CANT_READ_VALUE.name());
					result = Result.FAILED;
					incrementFailedNumber();
				} else if (setResult.getErrorCode() == 12010) {
					saveDetail(setResult.getProperty(), Status.FAILED, 12010,
							I18NKeys.CORE_DC_ERR_VERIFICATION_FAILED.name());
					incrementFailedNumber();
					result = Result.FAILED;
				} else if (setResult.getErrorCode() == 12014) {
					// A conflict also stores the text of the property it clashes with, through the
					// five-argument saveDetail.
					saveDetail(setResult.getProperty(), Status.FAILED, 12014,
							I18NKeys.CORE_DC_PROPERTIES_CONFLICTING.name(), setResult.getConflictingProperty().getText());
					incrementFailedNumber();
					result = Result.FAILED;
				}
			}
		} catch (DeviceInaccessibleException e) {
			// The device could not be reached. Every entry for which details.contains(key) is
			// false gets 12002 and its own failed count, and one summary line goes to userLogger.
			logger.log(Level.INFO, "Device Inaccessible during snmp config", e);
			for (Entry<? extends BatchConfigProperty, String> snmpProperty : snmpPropertiesMap.entrySet()) {
				if (!details.contains(snmpProperty.getKey())) {

					logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property=" + snmpProperty.getKey().getId());
					incrementFailedNumber();
					saveDetail(snmpProperty.getKey(), Status.FAILED, 12002,
							I18NKeys.CORE_DC_DEVICE_INACCESSIBLE.name());
				}
			}
			result = Result.FAILED;
			userLogger.log(WARNING, ErrorCodeMessage.encode(12002, I18NKeys.CORE_DC_DEVICE_INACCESSIBLE
					.name()));
		} catch (AuthenticationException e) {
			// Handled like the inaccessible case, but with code 12015 and the authentication-error
			// key.
			logger.log(Level.INFO, "Device Inaccessible during snmp config", e);
			for (Entry<? extends BatchConfigProperty, String> snmpProperty : snmpPropertiesMap.entrySet()) {
				if (!details.contains(snmpProperty.getKey())) {
					logger.fine("Operation id=" + getOperationId() + " exception. Fail detail for property=" + snmpProperty.getKey().getId());
					incrementFailedNumber();
					saveDetail(snmpProperty.getKey(), Status.FAILED, 12015,
							I18NKeys.CORE_DC_AUTHENTICATION_ERROR.name());
				}
			}
			result = Result.FAILED;
			userLogger.log(WARNING, ErrorCodeMessage.encode(12015, I18NKeys.CORE_DC_AUTHENTICATION_ERROR
					.name()));
		}
		return result;
	}

	/**
	 * Does nothing, so a running doPerform continues unaffected.
	 */
	@Override
	public void resume() {
	}

	@Override
	public void stop() {
	}

	/**
	 * Delegates with no conflicting property name.
	 */
	private void saveDetail(BatchConfigProperty batchConfigProperty, Status status, Integer errorCode,
			String errorDescription) {
		saveDetail(batchConfigProperty, status, errorCode, errorDescription, null);
	}

	/**
	 * Appends to details, which doPerform replaces with a new list at its start. The setters
	 * repeat the values already passed to the constructor and add the conflicting property name.
	 */
	private void saveDetail(BatchConfigProperty batchConfigProperty, Status status, Integer errorCode,
			String errorDescription, String conflictingPropertyName) {
		logger.fine("Operation id=" + getOperationId() + " Property=" + batchConfigProperty.getId() + " Saving Details");
		DeviceConfigurationDetail deviceConfigurationDetail = new DeviceConfigurationDetail(batchConfigProperty, status, errorCode, errorDescription);
		deviceConfigurationDetail.setDescription(errorDescription);
		deviceConfigurationDetail.setErrorCode(errorCode);
		deviceConfigurationDetail.setStatus(status);
		deviceConfigurationDetail.setConflictingPropertyName(conflictingPropertyName);
		details.add(deviceConfigurationDetail);
	}

	/**
	 * Builds one blank detail for each SNMP and HTTP item, carrying its property and valueText,
	 * and skips any null map. The keys are cast to BatchConfigTaskProperty, so they must be of
	 * that type. Being a HashSet, the result holds details that are equal under
	 * DeviceConfigurationDetail.equals only once.
	 */
	@Override
	public Collection<Detail> initializeDetails() {
		DeviceConfigurationOperationParameters operationParameters = (DeviceConfigurationOperationParameters) getOperationParameters();
		Collection<Detail> batchConfigurationDetails = new HashSet<Detail>();
		if (operationParameters.getSnmpConfigurationItems() != null) {
			for (Entry<BatchConfigProperty, String> property : operationParameters.getSnmpConfigurationItems().entrySet()) {
				DeviceConfigurationDetail detail = new DeviceConfigurationDetail();
				detail.setBatchConfigProperty((BatchConfigTaskProperty) property.getKey());
				detail.setValueText(((BatchConfigTaskProperty) property.getKey()).getValueText());
				batchConfigurationDetails.add(detail);
			}
		}
		if (operationParameters.getHttpConfigurationItems() != null) {
			for (Entry<BatchConfigProperty, CsvValue> property : operationParameters.getHttpConfigurationItems().entrySet()) {
				DeviceConfigurationDetail batchConfigurationDetail = new DeviceConfigurationDetail();
				batchConfigurationDetail.setBatchConfigProperty((BatchConfigTaskProperty) property.getKey());
				batchConfigurationDetail.setValueText(((BatchConfigTaskProperty) property.getKey()).getValueText());
				batchConfigurationDetails.add(batchConfigurationDetail);
			}

		}
		return batchConfigurationDetails;

	}

	/**
	 * Adds the sizes of the three maps, counting a null map as 0. For example, two HTTP items,
	 * three SNMP items and no table map give 5.
	 */
	@Override
	public int computeTotalNumber() {
		DeviceConfigurationOperationParameters operationParameters = (DeviceConfigurationOperationParameters) getOperationParameters();
		int total = 0;
		if (operationParameters.getHttpConfigurationItems() != null) {
			total += operationParameters.getHttpConfigurationItems().size();
		}
		if (operationParameters.getSnmpConfigurationItems() != null) {
			total += operationParameters.getSnmpConfigurationItems().size();
		}
		if (operationParameters.getSnmpTableConfigurationItems() != null) {
			total += operationParameters.getSnmpTableConfigurationItems().size();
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
	 * Must be called before table items are sent, because the public constructor leaves this field
	 * null.
	 */
	public void setConfigurationProvider(ConfigurationProvider configurationProvider) {
		this.configurationProvider = configurationProvider;
	}

	public FileRepository getFileRepository() {
		return fileRepository;
	}

	/**
	 * Needed before an EWS_CONFIG_SEND_FILE item is sent, since the file is resolved through it.
	 */
	public void setFileRepository(FileRepository fileRepository) {
		this.fileRepository = fileRepository;
	}
}
