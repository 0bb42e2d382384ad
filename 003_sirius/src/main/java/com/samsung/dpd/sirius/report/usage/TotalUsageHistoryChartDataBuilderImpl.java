/*
 * Supplies total usage chart points for one group, reading monthly records for a year period and
 * daily records for any other period type. The comparison and conversion hooks tell the two record
 * kinds apart with instanceof, so the results of both repositories pass through the same code.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.report.analysis.AbstractAnalysisPeriodReportChartDataBuilder;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.report.analysis.PeriodType;
import com.samsung.dpd.sirius.report.usage.aggregate.GroupUsageDayRecord;
import com.samsung.dpd.sirius.report.usage.aggregate.GroupUsageMonthRecord;
import com.samsung.dpd.sirius.report.usage.mvc.TotalUsageHistoryReportCommand;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TotalUsageHistoryChartDataBuilderImpl extends AbstractAnalysisPeriodReportChartDataBuilder<TotalUsageHistoryReportCommand> {
    private final TotalUsageHistoryRepository dayRepository;
    /**
     * Month-level repository, read only when the period type is YEAR.
     */
    private final TotalUsageAnalysisRepository<GroupUsageMonthRecord> monthRepository;

    public TotalUsageHistoryChartDataBuilderImpl(TotalUsageHistoryRepository dayRepository,
                                                 TotalUsageAnalysisRepository<GroupUsageMonthRecord> monthRepository) {
        this.dayRepository = dayRepository;
        this.monthRepository = monthRepository;
    }

    @Override
    protected List getRepositoryData(TotalUsageHistoryReportCommand options) {
        Long groupId = options.getGroupId();
        AnalysisPeriod period = options.getPeriod();
        // groupId must be non-null, because it is unboxed to the primitive long that the
        // repositories take.
        return options.getPeriod().getType() == PeriodType.YEAR ?
                monthRepository.getRecords(groupId, period.getFrom(), period.getTo()) :
                dayRepository.getRecords(groupId, period.getFrom(), period.getTo());
    }

    @Override
    protected int compareCalendar(Object usageRecord, Calendar currentCalendar, PeriodType periodType) {
        // Anything that is not a day record is cast to a month record and compared by its month
        // calendar; periodType is not consulted.
        return usageRecord instanceof GroupUsageDayRecord ?
                ((GroupUsageDayRecord) usageRecord).getDay().compareTo(currentCalendar) :
                ((GroupUsageMonthRecord) usageRecord).getMonth().compareTo(currentCalendar);
    }

    @Override
    protected ChartData getChartData(DateFormat valueFormat, Object usageRecord) {
        Date date;
        Long pagesPrinted;
        // Both record kinds supply a Calendar for the label date and their printed page count as
        // the bar value.
        if (usageRecord instanceof GroupUsageDayRecord) {
            GroupUsageDayRecord groupUsageRecord = (GroupUsageDayRecord) usageRecord;
            date = groupUsageRecord.getDay().getTime();
            pagesPrinted = groupUsageRecord.getPagesPrinted();

        } else {
            GroupUsageMonthRecord groupUsageRecord = (GroupUsageMonthRecord) usageRecord;
            date = groupUsageRecord.getMonth().getTime();
            pagesPrinted = groupUsageRecord.getPagesPrinted();
        }

        Long value = pagesPrinted;
        return new ChartData(valueFormat.format(date), value);
    }
}
