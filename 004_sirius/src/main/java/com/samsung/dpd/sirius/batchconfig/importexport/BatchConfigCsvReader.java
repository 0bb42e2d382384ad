/*
 * Imports a device configuration CSV as an upload job and turns it into a task. The constructor
 * wraps the input in CountStream so getProgress can estimate progress from bytes consumed against
 * the declared length. upload() first maps each header to a property or to the serial and MAC
 * columns, then walks the records. For each record it looks up the device and validates every
 * mapped cell through its property's BatchConfigValue. Accepted cells go into that device's
 * parameters, while rejected cells, unknown devices and unknown headers go into three missed
 * lists. The collected parameters then go to the TaskFactory, so getTask, getTaskParameters and
 * the missed lists only mean something after upload has run.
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

/**
 * Factory which reads all configuration information from CSV file and creates a task based on this information. This factory verifies configuration for
 * correctness and creates task only based on provided information
 */
public class BatchConfigCsvReader extends Uploader {

    /**
     * Input stream which counts how much data was read from stream
     */
    private static final class CountStream extends InputStream {

        private final InputStream parent;

        /**
         * Because CountStream does not override the bulk read methods, InputStream's defaults call
         * read() once per byte, so this counter advances for every byte the CSV decoder pulls.
         */
        long offset;

        public CountStream(InputStream parent) {
            this.parent = parent;
            this.offset = 0l;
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
            // not supported because we don't buffer
            return false;
        }

        @Override
        public int read() throws IOException {
            final int read = parent.read();
            offset++;
            return read;
        }

        @Override
        public long skip(long n) throws IOException {
            long skipped = super.skip(n);
            offset += skipped;
            return skipped;
        }
    }

    /**
     * One rejected cell: the device of its row, the property of its column, the raw cell text and
     * the reason, which is either the failed result's payload or an exception message.
     */
    public static class MissedConfig {

        private Device device;
        private BatchConfigTaskProperty property;
        private String value;
        private String reason;

        public MissedConfig(Device device, BatchConfigTaskProperty property, String value, String reason) {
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
    private static final Logger logger = Logger.getLogger(BatchConfigCsvReader.class.getName());
    /**
     * Set by cancel and checked before each record; cancelling stops further records, but upload
     * still builds the task from the rows already read.
     */
    private boolean chanceled;
    private final CountStream countStream;
    /**
     * Expected total byte count and the divisor in getProgress; a zero length reports 0 until a
     * task exists.
     */
    private final Long length;
    private final ConfigurationProvider configurationProvider;
    private final DeviceRepository deviceRepository;
    /**
     * Filled by upload and returned as they are by their getters; any entry in these three lists
     * makes isErrorsFound return true.
     */
    private final List<MissedConfig> missedConfig = new ArrayList<MissedConfig>();
    private final List<Pair<String, String>> missedDevices = new ArrayList<Pair<String, String>>();
    private final List<String> missedProperties = new ArrayList<String>();
    /**
     * Accumulates one DeviceConfigurationOperationParameters per recognised device row and is what
     * getTaskParameters hands to the task factory.
     */
    private OperationsTaskParameters uploadedParameters = new OperationsTaskParameters();
    private final TaskFactory taskFactory;
    private final String taskName;
    private Task task;

    public BatchConfigCsvReader(InputStream is, Long length, ConfigurationProvider configurationProvider,
            DeviceRepository deviceRepository, TaskFactory taskFactory, String taskName) {
        super(new CountStream(is));
        this.length = length;
        // The cast assumes getInputStream returns the stream passed to super, which lets
        // getProgress read its offset.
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
        // Reading alone maps to at most about 71 percent: with length 1000 and 500 bytes read,
        // 70*500/1000+1 gives 36. The multiplication is done in long so large files cannot
        // overflow int.
        int result = (length == 0) ? 0 : (int) (70l * countStream.offset / length) + 1;

        // Caps the estimate at 97 when more bytes are counted than the declared length, so reading
        // alone never reports completion.
        if (result > 97) {
            logger.info("The progress is more than 100: " + result + " return 97");
            result = 97;
        }
        // Only a created task reports 100, and that happens at the end of upload.
        if (task != null){
            result = 100;
        }

        return result;
    }

    /**
     * Strips the bracketed label that BatchConfigCsvView appends, so "SerialNumber[Serial number]"
     * yields "SerialNumber", and a cell without '[' is returned whole. It applies to headers and
     * cell values alike.
     */
    private String calculateValue(String cellContent) {
        int index = cellContent.indexOf('[');
        return (index == -1) ? cellContent : cellContent.substring(0, index);
    }

    @Override
    protected void upload() throws IOException {
        // Decodes with the view's charset and delimiter so that a file exported by
        // BatchConfigCsvView can be read back.
        final CsvReader reader = new CsvReader(new InputStreamReader(getInputStream(), BatchConfigCsvView.CHARSET), BatchConfigCsvView.DELIMITER);

        // Analyze headers
        if (!reader.readHeaders()) {
            throw new BatchConfigVerificationException(I18NKeys.CORE_DC_ERR_CANNOT_READ_CSV_HEADERS.name());
        }
        // One entry per header column, null for the serial, MAC and unknown columns, so record
        // index i maps directly to its property.
        List<BatchConfigProperty> columnIdx = new ArrayList<BatchConfigProperty>();
        boolean anyParameters = false;
        Integer serialColumn = null;
        Integer macColumn = null;
        String[] headers = reader.getHeaders();
        if(headers == null){
            throw new BatchConfigVerificationException(I18NKeys.CORE_DC_ERR_CANNOT_READ_CSV_HEADERS.name());
        }
        // An exported file starts with the bytes FF FE, which UTF-16LE decoding turns into U+FEFF
        // at the start of the first header. It is removed so that header still matches its name.
        if (headers[0].charAt(0) == 0xFEFF) {
            headers[0] = headers[0].substring(1);
        }
        for (int i = 0; i < headers.length; i++) {
            String property = calculateValue(headers[i]);
            if (BatchConfigCsvView.SERIAL_NUMBER_FIELD.equals(property)) {
                columnIdx.add(null);
                serialColumn = i;
            } else if (BatchConfigCsvView.MAC_ADDRESS_FIELD.equals(property)) {
                columnIdx.add(null);
                macColumn = i;
            } else {
                BatchConfigProperty batchConfigProperty = configurationProvider.findProperty(property);
                if (batchConfigProperty != null) {
                    columnIdx.add(batchConfigProperty);
                    anyParameters = true;
                } else {
                    // keeps column indexes aligned with the values of each record
                    columnIdx.add(null);
                    missedProperties.add(property);
                    logger.warning("Couldn't find property: " + property);
                }
            }
        }

        // Both identification columns are needed to look up devices, and at least one known
        // property column is needed for anything to configure; lacking either aborts the whole
        // import.
        if ((serialColumn == null) || (macColumn == null)) {
            throw new BatchConfigVerificationException(I18NKeys.CORE_DC_ERR_IMPORT_ERROR.name());
        }
        if (!anyParameters) {
            throw new BatchConfigVerificationException(I18NKeys.CORE_DC_ERR_IMPORT_ERROR.name());
        }

        // Reading values
        while (reader.readRecord() && !chanceled) {
            String[] values = reader.getValues();
            // Records with no values are skipped.
            if (values.length > 0) {
                String serialNumber = values[serialColumn].trim();
                String macAddress = values[macColumn].trim();

                // Devices are matched on the trimmed serial number and MAC address together; a
                // miss records the pair and skips every cell of that row.
                Device device = deviceRepository.getDevice(serialNumber, macAddress);
                if (device != null) {
                    DeviceConfigurationOperationParameters parameters = new DeviceConfigurationOperationParameters();
                    parameters.setDeviceId(device.getId());
                    Map snmpConfigurationItems = new HashMap();
                    for (int i = 0; i < values.length; i++) {
                        BatchConfigProperty batchConfigProperty = columnIdx.get(i);
                        if (batchConfigProperty != null) {
                            String value = calculateValue(values[i]);
                            // A fresh task property per cell wraps the column's property and
                            // carries this row's text.
                            BatchConfigTaskProperty taskProperty = new BatchConfigTaskProperty(batchConfigProperty);
                            try {
                                // The conversion serves only as a pass or fail check; the map
                                // keeps the raw string, not the converted value.
                                BatchConfigVerificationResult validateValue = taskProperty.getValueType().convertStringToValue(value);
                                taskProperty.setValueText(value);
                                if (validateValue.getResult()) {
                                    snmpConfigurationItems.put(taskProperty, value);
                                } else {
                                    // On failure the result's payload is the error key or message,
                                    // stored here as the reason.
                                    missedConfig.add(new MissedConfig(device, taskProperty, value, validateValue.getValue().toString()));
                                }
                            } catch (BatchConfigVerificationException ex) {
                                // A verification exception rejects just this cell; the remaining
                                // cells of the row are still processed.
                                missedConfig.add(new MissedConfig(device, taskProperty, value, ex.getMessage()));
                                logger.log(Level.WARNING, null, ex);
                            }
                        }
                    }
                    // The device row is added even when all its cells were rejected, in which case
                    // its map is empty.
                    parameters.setSnmpConfigurationItems(snmpConfigurationItems);
                    uploadedParameters.addOperationParameters(parameters);
                } else {
                    logger.warning("Cannot load device: sn:" + serialNumber + " mac:" + macAddress);
                    missedDevices.add(new Pair<String, String>(serialNumber, macAddress));
                }
            }
        }
        try {
            // Runs after the loop even when cancelled; a TaskException is rethrown as a
            // verification exception.
            task = taskFactory.createTask(taskName, getTaskParameters());
        } catch (TaskException ex) {
            throw new BatchConfigVerificationException(I18NKeys.CORE_DC_ERR_CANNOT_READ_CSV_HEADERS.name());
        }
    }

    public TaskParameters getTaskParameters() {
        return uploadedParameters;
    }

    /**
     * Null until upload has created the task.
     */
    public Task getTask() throws TaskException {
        return task;
    }
    
    /**
     * True when any device, cell or header could not be imported.
     */
    public boolean isErrorsFound(){
        return !(missedDevices.isEmpty() && missedConfig.isEmpty() && missedProperties.isEmpty());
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
