/*
 * Feeds a group's daily usage into the period chart builder base. It fetches day records for the
 * command's group and period, orders them against a calendar by day, and turns each record into a
 * date label and a page count.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.report.analysis.AbstractAnalysisPeriodReportChartDataBuilder;
import com.samsung.dpd.sirius.report.analysis.PeriodType;
import com.samsung.dpd.sirius.report.usage.aggregate.GroupUsageDayRecord;
import com.samsung.dpd.sirius.report.usage.mvc.SummaryGroupUsageChartCommand;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SummaryGroupUsageChartDataBuilderImpl extends AbstractAnalysisPeriodReportChartDataBuilder<SummaryGroupUsageChartCommand> {
    private final TotalUsageHistoryRepository totalUsageHistoryRepository;

    public SummaryGroupUsageChartDataBuilderImpl(TotalUsageHistoryRepository totalUsageHistoryRepository) {
        this.totalUsageHistoryRepository = totalUsageHistoryRepository;
    }

    @Override
    protected List getRepositoryData(SummaryGroupUsageChartCommand options) {
        // A missing group id falls back to group 1; an id that is not numeric makes Long.parseLong
        // throw NumberFormatException.
        long groupId = options.getGroupId() == null ?
                1L :
                Long.parseLong(options.getGroupId());
        return totalUsageHistoryRepository.getRecords(groupId, options.getPeriod().getFrom(), options.getPeriod().getTo());
    }

    @Override
    protected int compareCalendar(Object usageRecord, Calendar currentCalendar, PeriodType periodType) {
        // Every record is cast to GroupUsageDayRecord, and periodType is ignored, so records are
        // always matched by their day.
        return ((GroupUsageDayRecord) usageRecord).getDay().compareTo(currentCalendar);
    }

    @Override
    protected ChartData getChartData(DateFormat valueFormat, Object usageRecord) {
        GroupUsageDayRecord groupUsageRecord = (GroupUsageDayRecord) usageRecord;

        // The label is the record's day in the supplied format, and the value is its printed page
        // count.
        Date date = groupUsageRecord.getDay().getTime();
        Long pagesPrinted = groupUsageRecord.getPagesPrinted();
        Long value = pagesPrinted;
        return new ChartData(valueFormat.format(date), value);
    }
}
