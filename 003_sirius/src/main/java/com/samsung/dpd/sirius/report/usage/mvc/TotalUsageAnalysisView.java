/*
 * Supplies the total usage analysis view, with a result file name fixed at construction and a
 * single printed pages column.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;

import java.util.ArrayList;
import java.util.Collection;

public class TotalUsageAnalysisView extends AnalysisView {
    private final String resultFileName;

    public TotalUsageAnalysisView(String resultFileName) {
        this.resultFileName = resultFileName;
    }

    @Override
    protected String getResultFileName() {
        return resultFileName;
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        Collection<PropertyDescriptor> descriptors = new ArrayList<PropertyDescriptor>();
        // The label is a literal string and not read from an I18NKeys constant, so renaming that
        // enum constant will not change this label.
        descriptors.add(new PropertyDescriptor("_pagesPrinted","CORE_COMMON_COLUMNS_PRINTED_PAGES", Type.string, null, null));
        return descriptors;
    }
}
