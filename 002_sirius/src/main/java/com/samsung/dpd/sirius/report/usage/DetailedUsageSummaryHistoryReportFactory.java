/*
 * Builds the detailed usage summary report. A query string is parsed into the same
 * DetailedUsageHistoryReportParameters used by the detailed history report. createReport then
 * joins those parameters with a repository and a summary column generator to make a
 * DetailedUsageSummaryHistoryReportGenerationProcess. Both collaborators are fixed at construction
 * and shared by every process created.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.ReportFactory;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;

import java.util.Locale;

/**
 * Implementation of  ReportFactory. Delegate parsing parameters to DetailedUsageHistoryReportParameters.
 *  Delegate generation  process creation to  DetailedUsageSummaryHistoryReportGenerationProcess.
 */
public class DetailedUsageSummaryHistoryReportFactory implements ReportFactory<DetailedUsageHistoryReportParameters> {

    private final DataRepository repository;
    private final ReportColumnDescriptorsGenerator reportColumnDescriptorsGenerator;

    public DetailedUsageSummaryHistoryReportFactory(DataRepository repository, 
            DescriptorsProvider descriptorsProvider) {
        this.repository = repository;
        // Columns come from the summary generator, which is what sets this report's table layout
        // apart from the detailed history report.
        reportColumnDescriptorsGenerator = new DetailedUsageSummaryReportColumnDescriptorsGenerator(descriptorsProvider);
    }

    @Override
    public DetailedUsageHistoryReportParameters parseParameters(String reportParameters) {
        return new DetailedUsageHistoryReportParameters(reportParameters);
    }

    @Override
    public ReportGenerationProcess createReport(DetailedUsageHistoryReportParameters reportParameters, String path, Locale locale) {
        // The path argument is handed to the process as its report name.
        return new DetailedUsageSummaryHistoryReportGenerationProcess(reportParameters, path, repository, locale, reportColumnDescriptorsGenerator);
    }
}
