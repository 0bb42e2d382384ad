/*
 * Supplies the CSV export settings for the historical alert summary report: a result file name and
 * three string columns, one per severity. Each column's header is the matching severity message
 * key, and its row key is the lower-case severity name.
 */
package com.samsung.dpd.sirius.report.trouble.mvc.historical.summary;

import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;

import java.util.ArrayList;
import java.util.Collection;

public class AlertHistoricalSummaryAnalysisView extends AnalysisView {

    @Override
    protected String getResultFileName() {
        return "alertHistoricalSummaryAnalysis.csv";
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        Collection<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();

        // Columns appear in the add order: critical, warning, information.
        propertyDescriptors.add(new PropertyDescriptor("critical",
                "CORE_TROUBLE_SEVERITY_CRITICAL", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("warning",
                "CORE_TROUBLE_SEVERITY_WARNING", Type.string, null,null));
        propertyDescriptors.add(new PropertyDescriptor("information",
                "CORE_TROUBLE_SEVERITY_INFORMATION", Type.string, null, null));

        return propertyDescriptors;
    }

}
