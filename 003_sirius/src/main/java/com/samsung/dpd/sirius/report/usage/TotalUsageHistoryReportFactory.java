/*
 * Builds the total usage history report. parseParameters wraps the raw request string in a
 * parameters object. createReport then returns an anonymous
 * AbstractDeviceGroupHistoryJasperReportGenerationProcess that adds only a localized title. The
 * data repository, device repository and column generator are set once in the constructor and
 * shared by every process this factory creates. So the per-report state is just the parameters,
 * the data string and the locale passed to createReport.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.AbstractDeviceGroupHistoryJasperReportGenerationProcess;
import com.samsung.dpd.sirius.report.ReportFactory;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGeneratorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.Locale;

public class TotalUsageHistoryReportFactory implements ReportFactory<TotalUsageHistoryReportParameters> {
    private final DataRepository repository;
    private final ReportColumnDescriptorsGenerator generator;
    private final DeviceRepository deviceRepository;

    public TotalUsageHistoryReportFactory(DataRepository repository, DescriptorsProvider descriptorsProvider, DeviceRepository deviceRepository) {
        this.repository = repository;
        // The anonymous generator overrides getColumnDescriptor. It builds a descriptor only for
        // the "_pagesPrinted" field, with a label localized through the given Localizator and the
        // value 100. Every other field name yields null.
        generator = new ReportColumnDescriptorsGeneratorImpl(descriptorsProvider) {
            @Override
            protected ReportColumnDescriptor getColumnDescriptor(String field, Localizator localizator) {
                // The call is made on field, so a null field name throws NullPointerException
                // rather than falling through to the null return.
                if (field.equals("_pagesPrinted")) {
                    return new ReportColumnDescriptor("_pagesPrinted", localizator.getString(I18NKeys.CORE_FILTER_CONDITION_PAGES_PRINTED), 100);
                }
                return null;
            }
        };
        this.deviceRepository = deviceRepository;
    }

    /**
     * No parsing happens here; the whole string goes to the DeviceGroupDatePeriodParameters
     * constructor.
     */
    public TotalUsageHistoryReportParameters parseParameters(String data) {
        return new TotalUsageHistoryReportParameters(data);
    }

    public ReportGenerationProcess createReport(TotalUsageHistoryReportParameters reportParameters, String data, Locale locale) {
        return new AbstractDeviceGroupHistoryJasperReportGenerationProcess(reportParameters, data, locale, repository, generator, deviceRepository) {
            // The title has the form "(" + usage category + "/" + historical category + ") " +
            // report name. If the three keys resolved to "Usage", "Historical" and "Total usage
            // history", it would read "(Usage/Historical) Total usage history". The first two keys
            // are string literals, while the last comes from I18NKeys via toString.
            protected String generateReportTitle() {
                return "(" + getLocalizator().getString("CORE_ANALYSIS_CATEGORY_USAGE") + "/" + getLocalizator().getString("CORE_ANALYSIS_CATEGORY_HISTORICAL") + ") " +
                        getLocalizator().getString(I18NKeys.CORE_REPORT_TOTAL_USAGE_HISTORY.toString());
            }
        };
    }
}
