/*
 * Supplies the detailed usage report's analysis view: a result file name fixed at construction and
 * the eight report-specific string columns. It overrides two protected hooks of AnalysisView, and
 * the descriptor list is rebuilt as a fresh ArrayList on every call.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;

import java.util.ArrayList;
import java.util.Collection;

public class DetailedUsageAnalysisView extends AnalysisView{
    /**
     * Set once by the constructor and returned unchanged by getResultFileName, so a null passed in
     * comes back as null.
     */
    private final String resultFileName;

    public DetailedUsageAnalysisView(String resultFileName) {
        this.resultFileName = resultFileName;
    }

    @Override
    protected String getResultFileName() {
        return resultFileName;
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        Collection<PropertyDescriptor> descriptors = new ArrayList<PropertyDescriptor>();
        // Each descriptor pairs an underscore-prefixed property key with the enum name of an I18N
        // key, typed as string, with the last two arguments null; insertion order is total, color,
        // mono, simplex, duplex, A4, A3, other.
        descriptors.add(new PropertyDescriptor("_total", I18NKeys.CORE_COMMON_COLUMNS_TOTAL.name(), Type.string, null, null));
        descriptors.add(new PropertyDescriptor("_color", I18NKeys.CORE_REPORT_DETAILED_USAGE_COLOR.name(), Type.string, null, null));
        descriptors.add(new PropertyDescriptor("_mono", I18NKeys.CORE_REPORT_DETAILED_USAGE_MONO.name(), Type.string, null, null));
        descriptors.add(new PropertyDescriptor("_simplex", I18NKeys.CORE_REPORT_DETAILED_USAGE_SIMPLEX.name(), Type.string, null, null));
        descriptors.add(new PropertyDescriptor("_duplex", I18NKeys.CORE_REPORT_DETAILED_USAGE_DUPLEX.name(), Type.string, null, null));
        descriptors.add(new PropertyDescriptor("_a4", I18NKeys.CORE_REPORT_DETAILED_USAGE_A4.name(), Type.string, null, null));
        descriptors.add(new PropertyDescriptor("_a3", I18NKeys.CORE_REPORT_DETAILED_USAGE_A3.name(), Type.string, null, null));
        descriptors.add(new PropertyDescriptor("_other", I18NKeys.CORE_REPORT_DETAILED_USAGE_OTHER.name(), Type.string, null, null));
        return descriptors;
    }
}
