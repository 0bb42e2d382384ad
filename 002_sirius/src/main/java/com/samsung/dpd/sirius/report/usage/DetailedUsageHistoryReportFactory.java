/*
 * Builds the detailed usage history report. The factory turns a query string into
 * DetailedUsageHistoryReportParameters. It then pairs those parameters with a repository and a
 * column generator to create a DetailedUsageHistoryReportGenerationProcess. Both collaborators are
 * set once in the constructor and reused by every process the factory creates, so callers parse
 * first and then pass the result to createReport.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.ReportFactory;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;

import java.util.Locale;

/**
 * This factory simply holds mandatory parameters for report creation:
 * - data repository
 * - {@link ReportColumnDescriptorsGenerator}
 */
public class DetailedUsageHistoryReportFactory
        implements ReportFactory<DetailedUsageHistoryReportParameters> {

    private final DataRepository repository;
    private final ReportColumnDescriptorsGenerator generator;

    public DetailedUsageHistoryReportFactory(DataRepository repository, DescriptorsProvider descriptorsProvider) {
        this.repository = repository;
        // The generator is built here from the descriptors provider rather than passed in, so each
        // factory has its own instance.
        this.generator = new DetailedUsageReportColumnDescriptorsGenerator(descriptorsProvider);
    }

    @Override
    public DetailedUsageHistoryReportParameters parseParameters(String query) {
        return new DetailedUsageHistoryReportParameters(query);
    }

    @Override
    public ReportGenerationProcess createReport(DetailedUsageHistoryReportParameters parameters, String title, Locale locale) {
        return new DetailedUsageHistoryReportGenerationProcess(parameters, title, repository, locale, generator);
    }
}
