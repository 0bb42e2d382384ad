/*
 * Supplies the detailed usage summary analysis view: a result file name fixed at construction and
 * six report-specific string columns, one per job category. Like the detailed usage view, it
 * builds a new descriptor list on each call.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;

import java.util.ArrayList;
import java.util.Collection;

public class DetailedUsageSummaryAnalysisView extends AnalysisView {
    /**
     * Set once by the constructor and returned as is by getResultFileName.
     */
    private final String resultFileName;

    public DetailedUsageSummaryAnalysisView(String resultFileName) {
        this.resultFileName = resultFileName;
    }

    @Override
    protected String getResultFileName() {
        return resultFileName;
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        Collection<PropertyDescriptor> descriptors = new ArrayList<PropertyDescriptor>();

        // Columns are added in the order print, copy, fax, report, faxout, scan; the "_fax" key
        // takes the FAX_IN label while "_faxout" takes FAX_OUT, so the short key stands for
        // incoming faxes.
        descriptors.add(new PropertyDescriptor("_print", I18NKeys.CORE_REPORT_DETAILED_USAGE_PRINT.name(), Type.string, null, null));
        descriptors.add(new PropertyDescriptor("_copy", I18NKeys.CORE_REPORT_DETAILED_USAGE_COPY.name(), Type.string, null, null));
        descriptors.add(new PropertyDescriptor("_fax", I18NKeys.CORE_REPORT_DETAILED_USAGE_FAX_IN.name(), Type.string, null, null));
        descriptors.add(new PropertyDescriptor("_report", I18NKeys.CORE_REPORT_DETAILED_USAGE_REPORT.name(), Type.string, null, null));
        descriptors.add(new PropertyDescriptor("_faxout", I18NKeys.CORE_REPORT_DETAILED_USAGE_FAX_OUT.name(), Type.string, null, null));
        descriptors.add(new PropertyDescriptor("_scan", I18NKeys.CORE_REPORT_DETAILED_USAGE_SCAN.name(), Type.string, null, null));
        return descriptors;
    }
}
