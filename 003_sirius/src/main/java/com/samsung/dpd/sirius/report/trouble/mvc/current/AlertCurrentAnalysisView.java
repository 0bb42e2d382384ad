/*
 * Supplies the CSV export settings for the current alert analysis report: a result file name and
 * four extra string columns for trouble name, info, start date and severity level. Each column
 * descriptor pairs a row key (first argument) with a message key used as the header text (second
 * argument).
 */
package com.samsung.dpd.sirius.report.trouble.mvc.current;

import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;

import java.util.ArrayList;
import java.util.Collection;

public class AlertCurrentAnalysisView extends AnalysisView {

    @Override
    protected String getResultFileName() {
        return "alertCurrentAnalysis.csv";
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        // ArrayList keeps the add order, so the columns come out as name, info, start date, then
        // severity.
        Collection<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();
        propertyDescriptors.add(new PropertyDescriptor("troubleName",
                "CORE_TROUBLE_STRING_TROUBLE_NAME", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("troubleInfo",
                "CORE_COMMON_COLUMNS_INFO", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("dtStart",
                "CORE_COMMON_START_DATE", Type.string, null, null));

        propertyDescriptors.add(new PropertyDescriptor("severityLevel",
                "CORE_TROUBLE_STRING_TROUBLE_SEVERITY_LEVEL", Type.string, null, null));

        return propertyDescriptors;
    }

}
