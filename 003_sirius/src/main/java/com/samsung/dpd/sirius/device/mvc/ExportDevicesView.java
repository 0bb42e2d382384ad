/*
 * Renders a device list from the model as a CSV download in UTF-16LE with a byte order mark. The
 * header row comes from the localized texts of the column descriptors. Each following row comes
 * from one device map, read in the order of the column id list. Both lists must describe the same
 * columns in the same order, because the "cartridge" column widens to four cells in the header and
 * in the rows. The devices iterator is consumed once, one record per device.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.csvreader.CsvWriter;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.http.I18NHelper;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

public class ExportDevicesView extends AbstractView {
    private final static char DELIMITER = ',';

    /**
     * Model values are cast without checks, so the keys must hold a Locale, a collection of
     * PropertyDescriptor, an iterator of device maps and a list of column ids.
     */
    protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
        Locale locale = (Locale) model.get("locale");
        Collection<PropertyDescriptor> columnDescriptors = (Collection<PropertyDescriptor>) model.get("columnDescriptors");
        Iterator<Map<String,Object>> devices = (Iterator<Map<String,Object>>) model.get("devices");
        List<String> columns = (List<String>) model.get("columns");

        // set up the response to export data as a CSV download
        response.setContentType("application/csv");
        response.setHeader("Content-Disposition", "attachment;filename=\"devices.csv\"");
        OutputStream stream = response.getOutputStream();

        // initialize CsvWriter object
        CsvWriter csvWriter = new CsvWriter(stream, DELIMITER, Charset.forName("UTF-16LE"));
        // write BOM
        stream.write(0xff);
        stream.write(0xfe);
        List<String> headers = new ArrayList<String>();
        for (PropertyDescriptor propertyDescriptor : columnDescriptors) {
            // A cartridge descriptor becomes four header cells, one per toner colour, each
            // labelled as the localized column text, a dash and the localized colour name.
            if (propertyDescriptor.getId().equals("cartridge")) {
                String localizedColumnName = I18NHelper.localize(locale, propertyDescriptor.getText());
                headers.add(localizedColumnName + "-" + I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_BLACK"));
                headers.add(localizedColumnName + "-" + I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_CYAN"));
                headers.add(localizedColumnName + "-" + I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_MAGENTA"));
                headers.add(localizedColumnName + "-" + I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_YELLOW"));
            } else {
                headers.add(I18NHelper.localize(locale, propertyDescriptor.getText()));
            }
        }
        csvWriter.writeRecord(headers.toArray(new String[headers.size()]), true);
        while (devices.hasNext()) {
            Map<String,Object> device = devices.next();
            List<String> deviceDetails = new ArrayList<String>();
            for (String columnName : columns) {
                Object value = device.get(columnName);
                if (value != null) {
                    if (columnName.equals("cartridge")) {
                        // The value is a comma-separated string split into cells. Four parts fill
                        // the four columns in order, e.g. "80,60,40,20". A single part fills the
                        // first cell and leaves three blank. Any other count gives four blanks, so
                        // the row keeps the header's width.
                        String[] supplies = ((String) value).split(",");
                        if (supplies.length == 4) {
                            for (String supply : supplies) {
                                deviceDetails.add(supply);
                            }
                        } else if (supplies.length == 1)  {
                            deviceDetails.add(supplies[0]);
                            deviceDetails.add("");
                            deviceDetails.add("");
                            deviceDetails.add("");
                        } else {
                            deviceDetails.add("");
                            deviceDetails.add("");
                            deviceDetails.add("");
                            deviceDetails.add("");
                        }
                    } else {
                        deviceDetails.add(value.toString());
                    }
                } else {
                    // A missing map value becomes one empty cell.
                    deviceDetails.add("");
                }
            }
            csvWriter.writeRecord(deviceDetails.toArray(new String[deviceDetails.size()]), true);
        }

        // Flushing before closing pushes any buffered records to the response stream.
        csvWriter.flush();
        csvWriter.close();
    }
}
