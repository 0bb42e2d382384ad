/*
 * CSV export view for historical peak usage. It adds 24 hourly string columns to the inherited
 * analysis columns. Their labels are written verbatim, while every other header goes through I18N
 * localization.
 */
package com.samsung.dpd.sirius.report.usage.mvc.details;

import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.http.I18NHelper;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class PeakUsageHistoricalAnalysisView extends AnalysisView {

    @Override
    protected String getResultFileName() {
        return "peakUsageHistoricalAnalysis.csv";
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        List<PropertyDescriptor> descriptors = new ArrayList<PropertyDescriptor>();
        // Column ids run from hour0 to hour23 and labels from "0 - 1" to "23 - 24"; for example i
        // = 23 gives id "hour23" and label "23 - 24".
        for (int i = 0; i < 24; i++) {
            String id = "hour" + String.valueOf(i);
            descriptors.add(new PropertyDescriptor(id, String.valueOf(i) + " - " + String.valueOf(i + 1),
                    Type.string, null, null));
        }
        return descriptors;
    }

    @Override
    protected String localizeHeader(Locale locale, PropertyDescriptor propertyDescriptor) {
        String id = propertyDescriptor.getId();
        // Only ids longer than four characters that begin with "hour" count as hour columns, so an
        // id of exactly "hour" is still localized.
        if (id.length() > 4 && id.substring(0, 4).equals("hour")) {
            return propertyDescriptor.getText();
        } else {
            return I18NHelper.localize(locale, propertyDescriptor.getText());
        }
    }
}
