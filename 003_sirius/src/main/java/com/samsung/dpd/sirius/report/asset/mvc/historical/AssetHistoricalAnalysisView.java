/*
 * Names the CSV file and adds three string columns to the historical asset report: "time",
 * "changeType" and "assetDescr". These keys match the row keys the historical asset adaptor fills
 * with the rendered time, the change type and the input and output tray descriptions.
 */
package com.samsung.dpd.sirius.report.asset.mvc.historical;

import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Delivers data for participants of the assets historical report.
 */
public class AssetHistoricalAnalysisView extends AnalysisView {

    @Override
    protected String getResultFileName() {
        return "assetHistoricalAnalysis.csv";
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        List<PropertyDescriptor> reportSpecific = new ArrayList<PropertyDescriptor>();
        // Labels here are literal key strings rather than I18NKeys names.
        reportSpecific.add(new PropertyDescriptor("time",
                "CORE_ASSETS_TIME",
                Type.string,
                null,
                null));
        // The historical adaptor maps "changeType" to the entity field "type" when sorting.
        reportSpecific.add(new PropertyDescriptor("changeType",
                "CORE_ASSETS_CHANGE",
                Type.string,
                null,
                null));
        reportSpecific.add(new PropertyDescriptor("assetDescr",
                "CORE_ASSETS_ASSET",
                Type.string,
                null,
                null));
        return reportSpecific;
    }
}
