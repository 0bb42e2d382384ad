/*
 * Names the CSV file and adds one extra column, "assets", to the current asset report; that key
 * matches the row key the current asset adaptor fills with rendered input and output trays.
 */
package com.samsung.dpd.sirius.report.asset.mvc.current;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Delivers data for assets current report state.
 */
public class AssetCurrentAnalysisView extends AnalysisView {

    @Override
    protected String getResultFileName() {
        return "assetCurrentAnalysis.csv";
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        // Raw ArrayList, but it only ever holds this single string-typed descriptor, labelled by
        // the asset category key.
        List<PropertyDescriptor> reportSpecific = new ArrayList();
        // asset current specific descriptors
        reportSpecific.add(new PropertyDescriptor("assets", I18NKeys.CORE_ANALYSIS_CATEGORY_ASSET.name(),
                Type.string, null, null));
        return reportSpecific;
    }
}
