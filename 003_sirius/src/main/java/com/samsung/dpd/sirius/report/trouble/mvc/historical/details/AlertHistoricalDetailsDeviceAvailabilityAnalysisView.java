/*
 * Supplies the CSV export settings for the device availability part of the historical alert
 * details report: a result file name and three extra string columns holding the down count and the
 * average and maximum times.
 */
package com.samsung.dpd.sirius.report.trouble.mvc.historical.details;

import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;

import java.util.ArrayList;
import java.util.Collection;

public class AlertHistoricalDetailsDeviceAvailabilityAnalysisView extends AnalysisView {

    @Override
    protected String getResultFileName() {
        return "alertHistoricalDetailsDeviceAvailabilityAnalysis.csv";
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        // In each descriptor the first argument is the row key read for the cell, and the second
        // is the message key used as header text.
        Collection<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();
        propertyDescriptors.add(new PropertyDescriptor("downCount",
                "CORE_TROUBLE_STRING_TROUBLE_COUNT", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("timeAVG",
                "CORE_TROUBLE_STRING_TROUBLE_AVG_TIME", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("timeMAX",
                "CORE_TROUBLE_STRING_TROUBLE_MAX_TIME", Type.string, null, null));
        return propertyDescriptors;
    }

}
