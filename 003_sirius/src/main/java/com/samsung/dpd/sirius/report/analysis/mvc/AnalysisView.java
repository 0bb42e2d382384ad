package com.samsung.dpd.sirius.report.analysis.mvc;

import com.csvreader.CsvWriter;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.http.I18NHelper;
import com.samsung.dpd.sirius.utils.DateFormatFactory;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.web.servlet.view.AbstractView;

/**
 * The rows of an analysis ("data": maps or beans) as a CSV download (UTF-16LE with a byte order mark, as the device
 * list export): the device columns ("descriptors") and then the analysis' own columns, with localized headers
 */
public abstract class AnalysisView extends AbstractView {

    private static final char DELIMITER = ',';

    @Override
    protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        Locale locale = (Locale) request.getAttribute("detectedLocale");
        List<PropertyDescriptor> descriptors = new ArrayList<PropertyDescriptor>();
        if (model.get("descriptors") != null) {
            descriptors.addAll((Collection<PropertyDescriptor>) model.get("descriptors"));
        }
        descriptors.addAll(getReportSpecificPropertyDescriptors());

        response.setContentType("application/csv");
        response.setHeader("Content-Disposition", "attachment;filename=\"" + getResultFileName() + "\"");
        OutputStream stream = response.getOutputStream();
        stream.write(0xff);
        stream.write(0xfe);
        CsvWriter csvWriter = new CsvWriter(stream, DELIMITER, Charset.forName("UTF-16LE"));
        List<String> headers = new ArrayList<String>();
        for (PropertyDescriptor descriptor : descriptors) {
            headers.add(localizeHeader(locale, descriptor));
        }
        csvWriter.writeRecord(headers.toArray(new String[headers.size()]), true);
        for (Object row : (List) model.get("data")) {
            List<String> values = new ArrayList<String>();
            for (PropertyDescriptor descriptor : descriptors) {
                addLocalizedValue(values, descriptor.getId(), row, locale);
            }
            csvWriter.writeRecord(values.toArray(new String[values.size()]), true);
        }
        csvWriter.flush();
        csvWriter.close();
    }

    /** @return the name of the downloaded file */
    protected abstract String getResultFileName();

    /** @return the columns of the analysis that are not device columns */
    protected abstract Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors();

    protected String localizeHeader(Locale locale, PropertyDescriptor descriptor) {
        return I18NHelper.localize(locale, descriptor.getText());
    }

    /** Adds the row's value under the key, as text (a date in the locale's format; nothing when there is none). */
    protected void addLocalizedValue(List<String> values, String key, Object row, Locale locale) {
        Object value;
        if (row instanceof Map) {
            value = ((Map) row).get(key);
        } else {
            try {
                value = PropertyUtils.getProperty(row, key);
            } catch (Exception e) {
                value = null;
            }
        }
        if (value instanceof Calendar) {
            value = ((Calendar) value).getTime();
        }
        if (value instanceof Date) {
            value = DateFormatFactory.createLocalFormat(locale).format((Date) value);
        }
        values.add(value == null ? "" : value.toString());
    }
}
