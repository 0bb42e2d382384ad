/*
 * Streams a CSV template of device configuration as a Spring MVC view. The header row holds the
 * MAC address and serial number columns, followed by one column per non-table property whose
 * preset value validates, each written as id[label]. Every device matching the filter then gets a
 * row with its own MAC address and serial number and the same preset values. The byte order mark,
 * charset, delimiter and bracket format are the ones BatchConfigCsvReader expects when the file is
 * imported again.
 */
package com.samsung.dpd.sirius.batchconfig.importexport;

import com.csvreader.CsvWriter;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigValue;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationResult;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.filter.DeviceFilter;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.View;

/**
 * CSV view for exporting device configuration
 */
public class BatchConfigCsvView implements View {

    private static final Logger logger = Logger.getLogger(BatchConfigCsvView.class.getName());
    public static final char DELIMITER = ',';
    /**
     * Devices are fetched in pages of this size; with 2500 matching devices the loop asks for
     * offsets 0, 1000 and 2000.
     */
    private static final int PAGE_SIZE = 1000;
    public static final String MAC_ADDRESS_FIELD = "MacAddress";
    public static final String SERIAL_NUMBER_FIELD = "SerialNumber";
    /**
     * The UTF-16 little-endian byte order mark, written raw before CsvWriter starts so the stream
     * matches CHARSET; the reader strips the decoded U+FEFF.
     */
    static final byte[] MAGIC_UTF_NUMBERS = {(byte) 0xFF, (byte) 0xFE};
    public static final Charset CHARSET = Charset.forName("UTF-16LE");
    private final DeviceRepository deviceRepository;
    private final DeviceFilter filter;
    private final Map<BatchConfigProperty, String> parametersMap;

    public BatchConfigCsvView(DeviceRepository deviceRepository, DeviceFilter filter, Map<BatchConfigProperty, String> parametersMap) {
        this.deviceRepository = deviceRepository;
        this.filter = filter;
        this.parametersMap = parametersMap;
    }

    @Override
    public String getContentType() {
        return "application/csv";
    }

    @Override
    public void render(Map map, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Sets up HTTP headers for export
        response.setHeader("Content-Disposition", "attachment;filename=\"device_configuration.csv\"");
        response.addHeader("Content-type", "application/csv; charset=utf-16");
        response.setLocale((Locale) request.getAttribute("detectedLocale"));
        // The request must carry these messages, because every label lookup below goes through
        // this map.
        Map<String, String> i18nMessages = (Map<String, String>) request.getAttribute("i18nMessages");

        // Writes header
        response.getOutputStream().write(MAGIC_UTF_NUMBERS[0]);
        response.getOutputStream().write(MAGIC_UTF_NUMBERS[1]);
        CsvWriter csvWriter = new CsvWriter(response.getOutputStream(), DELIMITER, CHARSET);
        csvWriter.write(MAC_ADDRESS_FIELD + "[" + i18nMessages.get("CORE_COMMON_COLUMNS_HWADDRESS") + "]");
        csvWriter.write(SERIAL_NUMBER_FIELD + "[" + i18nMessages.get("CORE_COMMON_COLUMNS_SERIALNUMBER") + "]");
        List<String> csvRow = new ArrayList<String>();
        // Placeholders for the MAC and serial cells, in the same order as the first two headers,
        // filled for each device below.
        csvRow.add(null);
        csvRow.add(null);
        Set<Entry<BatchConfigProperty, String>> entrySet = parametersMap.entrySet();
        for (Entry<BatchConfigProperty, String> entry : entrySet) {
            BatchConfigProperty key = entry.getKey();
            String value = entry.getValue();
            // Table properties get neither a header nor a value. A value that fails validation
            // drops both, so the header and the row stay aligned.
            if (key.getValueType().getType() != BatchConfigValue.ValueType.TABLE) {
                BatchConfigVerificationResult checkValue = key.getValueType().convertStringToValue(value);
                if (checkValue.getResult()) {
                    csvWriter.write(key.getId() + "[" + i18nMessages.get(key.getText()) + "]");
                    if (key.isToBeInternationalized()) {
                        // Internationalised values are written as value[label]; the reader strips
                        // the bracket part before validating.
                        csvRow.add(value + "[" + i18nMessages.get(key.createValueText(value)) + "]");
                    } else {
                        csvRow.add(value);
                    }
                } else {
                    logger.warning("Value to set is bad" + key.getId() + ":" + value);
                }
            }
        }
        csvWriter.endRecord();
        // One array is reused for every device, and only its first two cells change.
        String[] csvRowString = csvRow.toArray(new String[csvRow.size()]);

        // Writes data itself
        Integer devicesTotalNumber = deviceRepository.getDevicesTotalNumber(filter);
        for (int i = 0; i < devicesTotalNumber; i += PAGE_SIZE) {
            List<Device> devices = deviceRepository.getDevices(filter, i, PAGE_SIZE);
            for (Device device : devices) {
                csvRowString[0] = device.getHwAddress();
                csvRowString[1] = device.getSerialNumber();
                csvWriter.writeRecord(csvRowString);
            }
        }
        csvWriter.flush();
        csvWriter.close();
    }
}
