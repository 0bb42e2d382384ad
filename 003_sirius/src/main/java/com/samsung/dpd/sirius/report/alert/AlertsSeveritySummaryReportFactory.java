/*
 * Builds severity summary report jobs: parseParameters turns a query string into parameters, and
 * createReport wraps those parameters, both repositories and one shared column descriptor
 * generator in a generation process. The generator defines headers for three severity columns
 * only.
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

public class AlertsSeveritySummaryReportFactory implements ReportFactory<AlertsSeveritySummaryReportParameters> {

    private DataRepository dataRepository;
    private AlertsSeveritySummaryRepository alertsRepository;
    
    /**
     * Created once in the constructor and shared by every process this factory creates.
     */
    private final ReportColumnDescriptorsGenerator generator;

    public AlertsSeveritySummaryReportFactory(DataRepository dataRepository
        , AlertsSeveritySummaryRepository alertsRepository
        , DescriptorsProvider helperProvider) {
        
        this.dataRepository = dataRepository;
        this.alertsRepository = alertsRepository;
        
        generator = new ReportColumnDescriptorsGeneratorImpl(helperProvider) {
        
            @Override
            protected ReportColumnDescriptor getColumnDescriptor(String columnId, Localizator localizator) {
                // Each known severity column gets its localized header and a width of 70; any
                // other id returns null, so this override supplies no descriptor for it.
                if (columnId.equals("critical")) {
                    return new ReportColumnDescriptor(columnId, localizator.getString("CORE_TROUBLE_SEVERITY_CRITICAL"), 70);
                }
                if (columnId.equals("warning")) {
                    return new ReportColumnDescriptor(columnId, localizator.getString("CORE_TROUBLE_SEVERITY_WARNING"), 70);
                }
                if (columnId.equals("information")) {
                    return new ReportColumnDescriptor(columnId, localizator.getString("CORE_TROUBLE_SEVERITY_INFORMATION"), 70);
                }

                return null;
            }
        
        };
    }

    public AlertsSeveritySummaryReportParameters parseParameters(String reportParameters) {
        return new AlertsSeveritySummaryReportParameters(reportParameters);
    }

    /**
     * Each call builds a new process; the repositories and the generator are the instances held by
     * this factory.
     */
    public ReportGenerationProcess createReport(AlertsSeveritySummaryReportParameters alertsSeveritySummaryReportParameters
            , String email, Locale locale) {
        return new AlertsSeveritySummaryReportGenerationProcess(alertsSeveritySummaryReportParameters, email, dataRepository
                , alertsRepository, locale, generator);
    }
}
