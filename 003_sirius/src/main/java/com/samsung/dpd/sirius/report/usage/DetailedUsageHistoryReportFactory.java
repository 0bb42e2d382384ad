/*
 * Creates detailed usage history reports. parseParameters turns the raw request string into a
 * parameters object. createReport builds a new generation process from those parameters, the same
 * raw string, the locale, the repositories and the column generator. The fields are final and
 * never reassigned, so one factory instance serves every report.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.ReportFactory;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;

import java.util.Locale;

public class DetailedUsageHistoryReportFactory implements ReportFactory<DetailedUsageHistoryReportParameters> {
    private final DataRepository repository;
    private final ReportColumnDescriptorsGenerator generator;
    private final DeviceRepository deviceRepository;

    public DetailedUsageHistoryReportFactory(DataRepository repository, DescriptorsProvider descriptorsProvider, DeviceRepository deviceRepository) {
        this.repository = repository;
        this.deviceRepository = deviceRepository;
        // Built once here from the descriptors provider and shared by every process this factory
        // creates.
        generator = new DetailedUsageReportColumnDescriptorsGenerator(descriptorsProvider);
    }

    public DetailedUsageHistoryReportParameters parseParameters(String data) {
        return new DetailedUsageHistoryReportParameters(data);
    }

    public ReportGenerationProcess createReport(DetailedUsageHistoryReportParameters reportParameters, String data, Locale locale) {
        return new DetailedUsageHistoryReportGenerationProcess(reportParameters, data, repository, locale, generator, deviceRepository);
    }
}
