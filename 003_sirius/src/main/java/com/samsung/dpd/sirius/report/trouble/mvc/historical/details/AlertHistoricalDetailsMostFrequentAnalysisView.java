/*
 * Supplies the CSV export settings for the most-frequent troubles part of the historical alert
 * details report: five string columns, trl1 to trl5, whose headers are the literal ranks 1 to 5.
 * The header override keeps those rank headers as written and passes any other descriptor's text
 * through I18NHelper.
 */
package com.samsung.dpd.sirius.report.trouble.mvc.historical.details;

import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.http.I18NHelper;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public class AlertHistoricalDetailsMostFrequentAnalysisView extends AnalysisView {

    @Override
    protected String getResultFileName() {
        return "alertHistoricalDetailsMostFrequentAnalysis.csv";
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {

        Collection<PropertyDescriptor>  propertyDescriptors = new ArrayList<PropertyDescriptor>();
        propertyDescriptors.add(new PropertyDescriptor("trl1",
                "1", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("trl2",
                "2", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("trl3",
                "3", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("trl4",
                "4", Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("trl5",
                "5", Type.string, null, null));
        return propertyDescriptors;
    }

    @Override
    protected String localizeHeader(Locale locale, PropertyDescriptor descriptor) {
        String id = descriptor.getId();
        // Length is checked before substring, so a shorter id never reaches substring(0, 3); for
        // example trl3 has length 4 and prefix trl, so its header stays 3, while trlName has
        // length 7 and is localized.
        if (id.length() == 4 && id.substring(0, 3).equals("trl")) {
            return descriptor.getText();
        } else {
            return I18NHelper.localize(locale, descriptor.getText());
        }
    }

}
