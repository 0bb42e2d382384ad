/*
 * Supplies the CSV export for the trouble-time historical alert summary: a result file name, four
 * string columns (trouble name, count, average and maximum recovery time), and two localization
 * overrides. The headers of those four columns are translated through I18NHelper, and any other
 * header keeps its raw text. Among the cells, only the trouble name is translated; every other
 * cell is handled by the base class.
 */
package com.samsung.dpd.sirius.report.trouble.mvc.historical.summary;

import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.http.I18NHelper;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlertHistoricalSummaryTroubleTimeAnalysisView extends AnalysisView {

    @Override
    protected String getResultFileName() {
    return "alertHistoricalSummaryTroubleTimeAnalysis.csv";
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {

        Collection<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();
        propertyDescriptors.add(new PropertyDescriptor("trlName",
                "CORE_TROUBLE_STRING_TROUBLE_NAME", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("trlCount",
                "CORE_TROUBLE_STRING_TROUBLE_COUNT", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("trlAvg",
                "CORE_TROUBLE_STRING_TROUBLE_AVG_REC_TIME", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("trlMax",
                "CORE_TROUBLE_STRING_TROUBLE_MAX_REC_TIME", Type.string, null, null));

        return propertyDescriptors;
    }

    @Override
    protected String localizeHeader(Locale locale, PropertyDescriptor descriptor) {
        String id = descriptor.getId();
        if (id.equals("trlName") ||
                id.equals("trlCount") ||
                id.equals("trlAvg") || id.equals("trlMax")) {
            return I18NHelper.localize(locale, descriptor.getText());
        }

        return descriptor.getText();
    }

    @Override
    protected void addLocalizedValue(List<String> csvColumn, String key, Object rowData, Locale locale) {

        // Row data must be a Map keyed by the descriptor ids; any other type throws
        // ClassCastException here.
        Object value = ((Map<String, Object>) rowData).get(key);
        String localizedValue = null;

        if (value != null) {
            if (key.equals("trlName")) {
                localizedValue = I18NHelper.localize(locale, value.toString());
            }
        }

        // Falls back to super when the value is missing, the key is not trlName, or the
        // translation comes back null. So in a row with trlName and trlCount, only the name cell
        // is written here, and the count cell goes to the base class.
        if (localizedValue != null) {
            csvColumn.add(localizedValue);
        } else {
            super.addLocalizedValue(csvColumn, key, rowData, locale);
        }
    }
}
