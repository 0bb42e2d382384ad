/*
 * Creates detailed usage summary report processes: it parses the raw request string into
 * DetailedUsageHistoryReportParameters. It then hands those parameters, the data string, both
 * repositories and a column generator to a new generation process.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.ReportFactory;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;

import java.util.Locale;

public class DetailedUsageSummaryHistoryReportFactory implements ReportFactory<DetailedUsageHistoryReportParameters> {
    private final DataRepository repository;
    private final ReportColumnDescriptorsGenerator generator;
    private final DeviceRepository deviceRepository;

    public DetailedUsageSummaryHistoryReportFactory(DataRepository repository, DescriptorsProvider descriptorsProvider, DeviceRepository deviceRepository) {
        this.repository = repository;
        this.deviceRepository = deviceRepository;
        // One summary column generator is built here and shared by every process this factory
        // creates.
        generator = new DetailedUsageSummaryReportColumnDescriptorsGenerator(descriptorsProvider);
    }

    @Override
    public DetailedUsageHistoryReportParameters parseParameters(String data) {
        return new DetailedUsageHistoryReportParameters(data);
    }

    @Override
    public ReportGenerationProcess createReport(DetailedUsageHistoryReportParameters reportParameters, String data, Locale locale) {
        // The data argument lands in the template position of the process constructor.
        return new DetailedUsageSummaryHistoryReportGenerationProcess(reportParameters, data, repository, locale, generator, deviceRepository);
    }
}
