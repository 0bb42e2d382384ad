/*
 * Builds the proactive consumables summary report by reusing the details factory with a different
 * report key and a fixed column list. The day, month and year repositories are passed by position
 * into the parent's hour, day and month repository parameters. Row conversion and the chart come
 * from the final methods it inherits.
 */
package com.samsung.dpd.sirius.report.consumables.report.proactive.summary;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.consumables.report.ReportRepository;
import com.samsung.dpd.sirius.report.consumables.report.proactive.details.ConsumablesProactiveDetailsReportFactory;
import com.samsung.dpd.sirius.report.consumables.report.proactive.details.ExpectedReplacementInfo;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConsumablesProactiveSummaryReportFactory extends ConsumablesProactiveDetailsReportFactory {

    public ConsumablesProactiveSummaryReportFactory(DataRepository dataRepository,
                                                    ReportRepository<ExpectedReplacementInfo> dayReportRepository,
                                                    ReportRepository<ExpectedReplacementInfo> monthReportRepository,
                                                    ReportRepository<ExpectedReplacementInfo> yearReportRepository) {
        super(I18NKeys.CORE_REPORT_CONSUMABLES_PROACTIVE_SUMMARY, dataRepository, dayReportRepository,
                monthReportRepository, yearReportRepository, new ReportColumnDescriptorsGenerator() {
            @Override
            public List<ReportColumnDescriptor> generate(Collection<String> reportColumns, Localizator localizator) {
                List<ReportColumnDescriptor> result = new ArrayList<ReportColumnDescriptor>();
                // The columns are always the same three, in this order: model name, toner type,
                // then expected replacement number. The inherited validate still rewrites
                // _tonerType and puts an empty string under _expectedReplacementDate when that key
                // has no value.
                result.add(new ReportColumnDescriptor("modelName", I18NKeys.CORE_COMMON_COLUMNS_MODELNAME.name(), 100));
                result.add(new ReportColumnDescriptor("_tonerType", I18NKeys.CORE_TONER_TYPE.name(), 100));
                result.add(new ReportColumnDescriptor("_expectedReplacementNumber",
                    I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_NUMBER_TO_BUY.name(), 100));
                return result;
            }
        });
    }
}
