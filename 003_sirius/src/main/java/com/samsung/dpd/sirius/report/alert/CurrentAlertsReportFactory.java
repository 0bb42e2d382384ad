/*
 * Turns a JSON request into CurrentAlertsReportParameters and builds a
 * CurrentAlertsReportGenerationProcess for it, handing over the alerts repository and one shared
 * column descriptor generator. The generator knows four alert fields (troubleInfo, dtStart,
 * troubleName and severityLevel) and gives each a localized header and a fixed width value.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.ReportFactory;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGeneratorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.Locale;

public class CurrentAlertsReportFactory implements
        ReportFactory<CurrentAlertsReportParameters> {

    private DataRepository alertsRepository;

    /**
     * Built once in the constructor and passed to every process this factory creates.
     */
    private final ReportColumnDescriptorsGenerator generator;

    public CurrentAlertsReportFactory(DataRepository alertsRepository,
            DescriptorsProvider descriptorsProvider) {
        this.alertsRepository = alertsRepository;
        // The anonymous subclass overrides only getColumnDescriptor; everything else comes from
        // ReportColumnDescriptorsGeneratorImpl with the given descriptors provider.
        this.generator = new ReportColumnDescriptorsGeneratorImpl(descriptorsProvider) {

            @Override
            protected ReportColumnDescriptor getColumnDescriptor(String fieldName,
                    Localizator localizator) {
                // Each known field is paired with an i18n key, resolved through the localizator
                // passed in, and a fixed width value.
                if (fieldName.equals("troubleInfo")) {
                    return new ReportColumnDescriptor(fieldName,
                            localizator.getString("CORE_COMMON_COLUMNS_INFO"), 60);
                } else if (fieldName.equals("dtStart")) {
                    return new ReportColumnDescriptor(fieldName,
                            localizator.getString("CORE_COMMON_START_DATE"), 90);
                } else if (fieldName.equals("troubleName")) {
                    return new ReportColumnDescriptor(fieldName,
                            localizator.getString("CORE_SETTINGS_TROUBLE_NAME"), 80);
                } else if (fieldName.equals("severityLevel")) {
                    return new ReportColumnDescriptor(fieldName,
                            localizator.getString("CORE_TROUBLE_STRING_TROUBLE_SEVERITY_LEVEL"), 50);
                } else {
                    // Any other field name gets no descriptor from this override.
                    return null;
                }
            }
        };
    }

    @Override
    public CurrentAlertsReportParameters parseParameters(String json) {
        // All parsing, including the severity flags, happens in the parameters constructor.
        return new CurrentAlertsReportParameters(json);
    }

    @Override
    public ReportGenerationProcess createReport(
            CurrentAlertsReportParameters parameters, String locale, Locale locale2) {
        // The locale string is passed into the reportName slot of the process, and locale2 becomes
        // the user locale for localization.
        ReportGenerationProcess process = new CurrentAlertsReportGenerationProcess(
                parameters, locale, alertsRepository, locale2, generator);
        return process;
    }

}
