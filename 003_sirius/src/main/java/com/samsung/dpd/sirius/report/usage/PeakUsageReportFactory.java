/*
 * Creates peak usage reports by parsing request strings into peak usage parameters. It builds a
 * generation process wired to the shared data, peak usage and device repositories. Its column
 * generator knows only the 24 hourly columns.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.ReportFactory;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGeneratorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PeakUsageReportFactory implements ReportFactory<PeakUsageReportParameters> {
    /**
     * Maps the field names hour0 to hour23 to their hour index; it is filled once at class load
     * and only read afterwards.
     */
    private final static Map<String, Integer> columnsMap = new HashMap<String, Integer>();

    static {
        for (int i = 0; i < 24; i++) {
            columnsMap.put("hour" + i, i);
        }
    }

    private final DataRepository repository;
    private final PeakUsageRepository peakUsageRepository;
    private final ReportColumnDescriptorsGenerator generator;
    private final DeviceRepository deviceRepository;

    public PeakUsageReportFactory(DataRepository repository, PeakUsageRepository peakUsageRepository,
                                  DescriptorsProvider descriptorsProvider, DeviceRepository deviceRepository) {
        this.repository = repository;
        this.peakUsageRepository = peakUsageRepository;
        // Hour fields become columns headed by the bare hour number with width 30, so hour7 shows
        // as 7; any other field gives null.
        generator = new ReportColumnDescriptorsGeneratorImpl(descriptorsProvider) {
            @Override
            protected ReportColumnDescriptor getColumnDescriptor(String field, Localizator localizator) {
                Integer value = columnsMap.get(field);
                if (value != null) {
                    return new ReportColumnDescriptor(field, String.valueOf(value), 30);
                }
                return null;
            }
        };
        this.deviceRepository = deviceRepository;
    }

    public PeakUsageReportParameters parseParameters(String data) {
        return new PeakUsageReportParameters(data);
    }

    /**
     * Each call builds a new process, and data is passed on as its template.
     */
    public ReportGenerationProcess createReport(PeakUsageReportParameters reportParameters, String data, Locale locale) {
        return new PeakUsageReportGenerationProcess(reportParameters, data, repository, peakUsageRepository, locale, generator, deviceRepository);
    }
}
