/*
 * Parses an uploaded comma-separated UTF-16LE device configuration file and turns it into a task.
 * upload() maps each header column to a configuration property. It requires a serial number
 * column, a MAC column and at least one known property. For each row it looks up the device and
 * validates every property value: good values go into per-device operation parameters, and unknown
 * headers, unknown devices and rejected values go into three lists. A counting wrapper on the
 * input lets getProgress estimate how far reading has got, cancel() stops the row loop, and after
 * the rows a task is built from the gathered parameters for getTask().
 */
package com.samsung.dpd.sirius.batchconfig.importexport;

import com.csvreader.CsvReader;
import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.batchconfig.DeviceConfigurationOperationParameters;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTaskProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationException;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationResult;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskException;
import com.samsung.dpd.sirius.task.TaskFactory;
import com.samsung.dpd.sirius.task.TaskParameters;
import com.samsung.dpd.sirius.task.operations.OperationsTaskParameters;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.Uploader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings("UnusedDeclaration")
public class BatchConfigCsvReader extends Uploader {

	private static final Logger logger = Logger.getLogger(BatchConfigCsvReader.class.getName());

	/**
	 * One rejected cell: the device it belongs to, the property copy built for it, the value text
	 * with any bracketed label cut off, and the reason taken from the failed conversion result or
	 * its exception message.
	 */
	public static class MissedConfig {
		private String reason;
		private Device device;
		private BatchConfigTaskProperty property;
		private String value;


		public MissedConfig(Device device, BatchConfigTaskProperty property,
				String value, String reason) {
			this.device = device;
			this.property = property;
			this.value = value;
			this.reason = reason;
		}

		public Device getDevice() {
			return device;
		}

		public void setDevice(Device device) {
			this.device = device;
		}

		public BatchConfigTaskProperty getProperty() {
			return property;
		}

		public void setProperty(BatchConfigTaskProperty property) {
			this.property = property;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}
	}

    /**
     * Counts bytes passed through so getProgress can compare them with the declared length. Only
     * the single-byte read() is overridden, but InputStream's bulk read methods are built on
     * read(), so bytes read in blocks are counted too.
     */
    private static final class CountStream extends InputStream {
        private final InputStream parent;

        long offset;

        public CountStream(InputStream parent) {
            this.parent = parent;
            this.offset = 0;
        }

        @Override
        public int available() throws IOException {
            return parent.available();
        }

        @Override
        public void close() throws IOException {
            parent.close();
        }

        @Override
        public boolean markSupported() {
            return false;
        }

        @Override
        public int read() throws IOException {
            int read = parent.read();
            offset++;
            return read;
        }

        @Override
        public long skip(long n) throws IOException {
            long skip = super.skip(n);
            offset += skip;
            return skip;
        }
    }

    private final Long length;
    private final CountStream countStream;

    /**
     * Set by cancel() and checked before each row is read; rows already parsed stay in
     * uploadedParameters.
     */
    private boolean chanceled;
    private final ConfigurationProvider configurationProvider;
    private final DeviceRepository deviceRepository;

    /**
     * These three lists are filled only by upload() and returned directly by the getters, so
     * callers see these same list instances.
     */
    private final List<MissedConfig> missedConfig = new ArrayList<MissedConfig>();
    private final List<Pair<String, String>> missedDevices = new ArrayList<Pair<String, String>>();
    private final List<String> missedProperties = new ArrayList<String>();

    /**
     * Gets one DeviceConfigurationOperationParameters per found device; it is what
     * getTaskParameters returns and what the task is created from.
     */
    private OperationsTaskParameters uploadedParameters = new OperationsTaskParameters();


	private final TaskFactory taskFactory;
	private final String taskName;
	private Task task;

    public BatchConfigCsvReader(InputStream inputStream, Long length, ConfigurationProvider configurationProvider, DeviceRepository deviceRepository, TaskFactory taskFactory, String taskName) {
        super(new CountStream(inputStream));
        this.length = length;
        // The cast recovers the CountStream handed to super so its offset can be read for
        // progress.
        countStream = (CountStream) getInputStream();
        this.configurationProvider = configurationProvider;
        this.deviceRepository = deviceRepository;
		this.taskFactory = taskFactory;
		this.taskName = taskName;
	}

    @Override
    protected void cancel() {
        chanceled = true;
    }

    @Override
    protected int getProgress() {
        // Reading fills about 70 percent of the bar, with 1 added so it starts above zero: length
        // 1000 and offset 500 give 70*500/1000+1 = 36. A zero length gives 0.
        int rez = length == 0 ? 0 : (int) (70 * countStream.offset / length + 1);

        // Only an offset well beyond the declared length can push the result past 97; it is then
        // capped so the bar does not show completion before a task exists.
        if (rez > 97) {
            logger.info("The progress is more than 100: " + rez + " return 97");

            rez = 97;
        }

		// A created task means upload() has finished, so progress jumps to 100.
		if (task != null) {
			rez = 100;
		}

        return rez;
    }

    /**
     * Cuts text at the first '[' so labels appended by BatchConfigCsvView are dropped:
     * "MacAddress[label]" gives "MacAddress" and "1[label]" gives "1"; text without '[' comes back
     * unchanged.
     */
    private String calculateValue(String value) {
        int charIndex = value.indexOf('[');

        if (charIndex == -1) {
            return value;
        }

        return  value.substring(0, charIndex);
    }

    @Override
    protected void upload() throws IOException {
        // Decoded with the same charset and delimiter that BatchConfigCsvView writes.
        CsvReader reader = new CsvReader(new InputStreamReader(getInputStream(), BatchConfigCsvView.CHARSET), BatchConfigCsvView.DELIMITER);

        if (!reader.readHeaders())
			throw new BatchConfigVerificationException(I18NKeys.CORE_DC_ERR_CANNOT_READ_CSV_HEADERS.name());

		List<BatchConfigProperty> uploadedProperties = new ArrayList<BatchConfigProperty>();
        boolean isAnyOneFound = false;

        Integer snIndex = null;
        Integer macIndex = null;

        String[] headers = reader.getHeaders();

		if (headers == null)
			throw new BatchConfigVerificationException(I18NKeys.CORE_DC_ERR_CANNOT_READ_CSV_HEADERS.name());

        // A UTF-16LE decoder keeps the byte order mark written by BatchConfigCsvView as a leading
        // U+FEFF character, which would otherwise stop the first header from matching its field
        // name.
        if (headers[0].charAt(0) == '\ufeff') {
            headers[0] = headers[0].substring(1);
        }


        // uploadedProperties gets exactly one entry per column, null for the serial number, MAC
        // and unknown columns, so uploadedProperties.get(i) later lines up with values[i]. For
        // headers MacAddress, SerialNumber, X with X known, the list is [null, null, X]. If a
        // field name repeats, the later column's index is kept.
        for (int i = 0; i <headers.length; i++) {
            String headerValue = calculateValue(headers[i]);

            if (BatchConfigCsvView.SERIAL_NUMBER_FIELD.equals(headerValue)) {
                snIndex = i;
                uploadedProperties.add(null);
            } else if (BatchConfigCsvView.MAC_ADDRESS_FIELD.equals(headerValue)) {
                macIndex = i;
                uploadedProperties.add(null);
            } else {
                BatchConfigProperty property = configurationProvider.findProperty(headerValue);
                
                if (property == null) {
                    // An unknown header is reported but is not fatal as long as some other header
                    // matches a property.
                    missedProperties.add(headerValue);
                    logger.warning("Couldn't find property: " + headerValue);
                    // keep the list aligned with the column indexes
                    uploadedProperties.add(null);
                } else {
                    uploadedProperties.add(property);
                    isAnyOneFound = true;
                }
            }
        }

        // Both identifying columns are needed to look up devices, and a file with no recognised
        // property has nothing to apply.
        if (snIndex == null || macIndex == null) {
            throw new BatchConfigVerificationException(I18NKeys.CORE_DC_ERR_IMPORT_ERROR.name());
        }

        if (!isAnyOneFound) {
            throw new BatchConfigVerificationException(I18NKeys.CORE_DC_ERR_IMPORT_ERROR.name());
        }

        // Cancel is checked only between rows; the task is still created afterwards from the rows
        // read so far.
        while (reader.readRecord() && !chanceled) {
            String[] values = reader.getValues();

            // A row with a different cell count throws and ends the upload before any task is
            // created.
            if (values.length != headers.length) {
                throw new BatchConfigVerificationException(I18NKeys.CORE_DISCOVERY_ERROR_INVALID_CSV_FORMAT.name());
            }

            String sn = values[snIndex];
            String mac = values[macIndex];

            // The device must match both serial number and MAC; with no match the pair goes into
            // missedDevices and the row is skipped.
            Device device = deviceRepository.getDevice(sn, mac);

            if (device != null) {
                DeviceConfigurationOperationParameters parameters = new DeviceConfigurationOperationParameters();
                parameters.setDeviceId(device.getId());

                Map<BatchConfigTaskProperty, String> propertyMap = new HashMap<BatchConfigTaskProperty, String>();

                for (int i = 0; i < values.length; i++) {
                    BatchConfigProperty property = uploadedProperties.get(i);

                    if (property != null) {
                        String value = calculateValue(values[i]);
                        // A fresh BatchConfigTaskProperty is made per cell so each device gets its
                        // own value-bearing copy.
                        BatchConfigTaskProperty taskProperty = new BatchConfigTaskProperty(property);

                        try {
							// A failure shows either as a false result, whose value becomes the
							// reason, or as an exception, whose message does. Either way the cell
							// stays out of propertyMap and the row continues. The text is set on
							// the property before the check, so a MissedConfig entry still shows
							// what was entered.
							BatchConfigVerificationResult result = taskProperty.getValueType().convertStringToValue(value);
                            taskProperty.setValueText(value);

                            if (result.getResult())
							{
								propertyMap.put(taskProperty, value);
							}
							else {
								missedConfig.add(new MissedConfig(device, taskProperty, value, result.getValue().toString	()));
							}
                        } catch (BatchConfigVerificationException e) {
                            missedConfig.add(new MissedConfig(device, taskProperty, value, e.getMessage()));
                            logger.log(Level.WARNING, null, e);
                        }
                    }
                }

                // A found device gets parameters even when every cell was rejected, in which case
                // its map is empty.
                parameters.setSnmpConfigurationItems(propertyMap);
                uploadedParameters.addOperationParameters(parameters);
            } else {
                logger.warning("Cannot load device: sn:" + sn + " mac:" + mac);
                missedDevices.add(new Pair<String, String>(sn, mac));
            }
        }

		try {
			// A TaskException is rethrown as BatchConfigVerificationException carrying the
			// header-reading message key.
			task = taskFactory.createTask(taskName, getTaskParameters());
		} catch (TaskException e) {
			throw new BatchConfigVerificationException(I18NKeys.CORE_DC_ERR_CANNOT_READ_CSV_HEADERS.name());
		}
	}

	public TaskParameters getTaskParameters() {
		return uploadedParameters;
	}

	public Task getTask() throws TaskException {
		return task;
	}

	/**
	 * True when any of the three problem lists has an entry; only meaningful after upload() has
	 * run.
	 */
	public boolean isErrorsFound() {
        return !missedDevices.isEmpty() || !missedConfig.isEmpty() || !missedProperties.isEmpty();
    }

    public List<MissedConfig> getMissedConfig() {
        return missedConfig;
    }

    public List<Pair<String, String>> getMissedDevices() {
        return missedDevices;
    }

    public List<String> getMissedProperties() {
        return missedProperties;
    }
}
