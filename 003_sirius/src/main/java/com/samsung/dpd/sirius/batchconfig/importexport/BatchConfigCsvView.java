/*
 * Spring view that exports a device configuration CSV in the format BatchConfigCsvReader reads
 * back. The file starts with a UTF-16LE byte order mark, then a header row of MacAddress,
 * SerialNumber and one column per property being set, each written as its id followed by a
 * translated label in brackets. After that comes one row per device matched by the filter. Every
 * device row carries the same property values; only the first two cells change.
 */
package com.samsung.dpd.sirius.batchconfig.importexport;

import com.csvreader.CsvWriter;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigValue;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.filter.DeviceFilter;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.View;

@SuppressWarnings("UnusedDeclaration")
public class BatchConfigCsvView implements View {

	private static final Logger logger = Logger.getLogger(BatchConfigCsvView.class.getName());

	public static final char DELIMITER = ',';
    private static final int PAGE_SIZE = 1000;

    public static final String MAC_ADDRESS_FIELD = "MacAddress";
    public static final String SERIAL_NUMBER_FIELD = "SerialNumber";

    final static byte[] MAGIC_UTF_NUMBERS = new byte[]{-1, -2};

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

    @SuppressWarnings("unchecked")
    @Override
    public void render(Map map, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        httpServletResponse.setHeader("Content-Disposition", "attachment;filename=\"device_configuration.csv\"");
        httpServletResponse.addHeader("Content-type", "application/csv; charset=utf-16");

		// Both request attributes must be set before render; the message map supplies every
		// bracketed label.
		Locale locale = (Locale) httpServletRequest.getAttribute("detectedLocale");
		httpServletResponse.setLocale(locale);

		Map<String, String> internationalizedMessages = (Map<String, String>)httpServletRequest.getAttribute("i18nMessages");

		// FF FE is the UTF-16 little-endian byte order mark, written raw before the writer starts
		// so that it leads the file.
		httpServletResponse.getOutputStream().write(0xff);
		httpServletResponse.getOutputStream().write(0xfe);

        CsvWriter writer = new CsvWriter(httpServletResponse.getOutputStream(), DELIMITER, CHARSET);

        writer.write(MAC_ADDRESS_FIELD + "[" + internationalizedMessages.get("CORE_COMMON_COLUMNS_HWADDRESS") + "]");
        writer.write(SERIAL_NUMBER_FIELD + "[" + internationalizedMessages.get("CORE_COMMON_COLUMNS_SERIALNUMBER") + "]");

        // Holds the row template; the two nulls reserve the MAC and serial cells in header order
        // and are filled per device below.
        List<String> loadedData = new ArrayList<String>();

        loadedData.add(null);
        loadedData.add(null);

        for(Map.Entry<BatchConfigProperty, String> entry: parametersMap.entrySet()){
			BatchConfigProperty property = entry.getKey();
			String value = entry.getValue();

			// Table-valued properties are left out, and a value that does not convert is logged
			// and dropped from both header and template, so the two stay the same length.
			if (property.getValueType().getType() != BatchConfigValue.ValueType.TABLE){
				if (property.getValueType().convertStringToValue(value).getResult()) {
					writer.write(property.getId() + "[" + internationalizedMessages.get(property.getText()) + "]");
					// Internationalized values get a translated label in brackets, which the
					// reader strips off again.
					if(property.isToBeInternationalized()){
						loadedData.add(value + "[" + internationalizedMessages.get(property.createValueText(value)) + "]");
					}else{
						loadedData.add(value);
					}
				} else {
					logger.warning("Value to set is bad" + property.getId() + ":" + value);
				}
			}
		}

        writer.endRecord();

        String[] valuesArray = loadedData.toArray(new String[loadedData.size()]);

        int devicesTotalNumber = deviceRepository.getDevicesTotalNumber(filter);

        // Devices are fetched in pages of PAGE_SIZE: a total of 2500 gives offsets 0, 1000 and
        // 2000.
        for (int offset = 0; offset < devicesTotalNumber; offset += PAGE_SIZE) {
            List<Device> devices = deviceRepository.getDevices(filter, offset, PAGE_SIZE);

            for (Device device : devices) {
                // The one array is reused for every row, overwriting only the identifying cells.
                valuesArray[0] = device.getHwAddress();
                valuesArray[1] = device.getSerialNumber();

                writer.writeRecord(valuesArray, true);
            }
        }

        writer.flush();
        writer.close();
    }
}
