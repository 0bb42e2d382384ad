/*
 * Defines the CSV export of the historical consumables summary analysis by naming the result file
 * and adding two report-specific columns, average page count and replacement numbers, to what the
 * base analysis view writes.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.historical.summary;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;

import java.util.ArrayList;
import java.util.Collection;

public class ConsumablesHistoricalSummaryAnalysisView extends AnalysisView {
    @Override
    protected String getResultFileName() {
        return "consumablesHistoricalSummaryAnalysis.csv";
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        Collection<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();
        // Each descriptor pairs a row-map key with the name of its localized header key, and both
        // columns are declared as strings whatever the source value is.
        propertyDescriptors.add(new PropertyDescriptor("_averagePageCount", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_AVERAGE_PAGE_COUNT.name(), Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("_replacementNumbers", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_REPACEMENT_NUMBERS.name(), Type.string, null, null));
        return propertyDescriptors;
    }
}
