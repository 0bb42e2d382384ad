/*
 * Supplies the CSV export settings for the full historical alert details report: a result file
 * name and five extra string columns per row, covering day, trouble name, severity, count and
 * average recovery time, in that order.
 */
package com.samsung.dpd.sirius.report.trouble.mvc.historical.details;

import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;

import java.util.ArrayList;
import java.util.Collection;

public class AlertHistoricalDetailsFullAnalysisView extends AnalysisView {

    @Override
    protected String getResultFileName() {
        return "alertHistoricalDetailsFullAnalysis.csv";
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {

        // The short row keys (day, trlName, svrName, trlCount, trlAvg) are separate from the
        // message keys, which supply only the header text; renaming a row key changes which row
        // value fills the column.
        Collection<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();
        propertyDescriptors.add(new PropertyDescriptor("day",
                "CORE_TROUBLE_STRING_TROUBLE_DATE", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("trlName",
                "CORE_TROUBLE_STRING_TROUBLE_NAME", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("svrName",
                "CORE_TROUBLE_STRING_TROUBLE_SEVERITY_LEVEL", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("trlCount",
                "CORE_TROUBLE_STRING_TROUBLE_COUNT", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("trlAvg",
                "CORE_TROUBLE_STRING_TROUBLE_AVG_REC_TIME", Type.string, null, null));

        return  propertyDescriptors;
    }

}
