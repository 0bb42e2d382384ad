/*
 * Supplies the rows of the detailed usage summary report, page by page, from a DataRepository. On
 * each getData call, the provider from generateDataProvider builds a Command from the report
 * parameters and the requested row window. It then queries the repository either with the command
 * alone or with a copied list of selected device ids. Unlike the detailed history process, the
 * Command carries only a usage unit and no job type.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.ColumnDescriptorsJasperReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sirius.report.utils.DataProvider;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Concrete implementation of ColumnDescriptorsJasperReportGenerationProcess.
 * Use DataRepository to get information.
 */
public class DetailedUsageSummaryHistoryReportGenerationProcess extends ColumnDescriptorsJasperReportGenerationProcess<DetailedUsageHistoryReportParameters> {



    private final DataRepository repository;

    public DetailedUsageSummaryHistoryReportGenerationProcess(DetailedUsageHistoryReportParameters reportParameters, String reportName, DataRepository repository, Locale locale, ReportColumnDescriptorsGenerator reportColumnDescriptorsGenerator) {
        super(reportParameters, reportName, locale, reportColumnDescriptorsGenerator);
        this.repository = repository;
    }

    /**
     * Beyond the base report fields, Command exposes only the usage unit, through UsageUnitable.
     */
    private static class Command extends ReportCommand implements UsageUnitable {

        private DetailedUsageHistoryReportCommand.UsageUnit usageUnit;

        Command(Long groupId, DetailedUsageHistoryReportCommand.UsageUnit usageUnit, FieldOrder fieldOrder, Calendar from, Calendar to,
                List<String> devices, Integer startIndex, Integer limit) {
            super(groupId, fieldOrder, from, to, devices, startIndex, limit);
            this.usageUnit = usageUnit;
        }

        @Override
        public DetailedUsageHistoryReportCommand.UsageUnit getUsageUnit() {
            return usageUnit;
        }
    }

    @Override
    protected final DataProvider generateDataProvider() {
        return new DataProvider() {
            @Override
            public List getData(int firstRow, int pageSize) {
                Calendar from = getReportParameters().getDatePeriod().getFrom();
                Calendar to = getReportParameters().getDatePeriod().getTo();
                Long groupId = getReportParameters().getGroupId();
                // The devices argument is null; device ids, when used, travel as the separate
                // repository argument. firstRow and pageSize become the start index and limit of
                // the page, so 0 and 50 give startIndex 0 and limit 50.
                Command command = new Command(groupId, getReportParameters().getUsageUnit(), getReportParameters().getFieldOrder(), from, to, null, firstRow, pageSize);
                List items;
                // Without individual selection only the command, holding the group id, is sent.
                // With it, the chosen ids are copied into a new list before the call.
                if (!getReportParameters().getIndividualDeviceSelection()) {
                    items = repository.getList(command);
                } else {
                    items = repository.getList(command, new ArrayList(getReportParameters().getDeviceIds()));
                }
                return items;
            }
        };
    }

    protected Localizator getLocalizator() {
        return new I18NLocalizatorImpl(getLocale());
    }

    @Override
    protected String generateReportTitle() {
        // The summary title key is what distinguishes this report's heading from the detailed
        // history one.
        return getLocalizator().getString(I18NKeys.CORE_REPORT_HISTORICAL_DETAILED_USAGE_SUMMARY);
    }
}
