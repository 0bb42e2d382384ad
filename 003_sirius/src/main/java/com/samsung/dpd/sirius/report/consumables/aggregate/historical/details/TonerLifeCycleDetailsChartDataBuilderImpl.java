/*
 * Turns one group's toner life cycle event totals over a period into four chart slices: install,
 * low, empty and replace. The constructor maps each period type to a summary repository. getList
 * picks the repository by the period's type, asks it for totals per event type, and pairs each
 * total with a localized label.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.report.analysis.PeriodType;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.aggregate.AggregateReportParams;
import com.samsung.dpd.sirius.report.consumables.event.TonerLifeCycleEventType;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TonerLifeCycleDetailsChartDataBuilderImpl implements ChartDataBuilder<AggregateReportParams> {

    /**
     * Only DAY, WEEK, MONTH and YEAR receive entries, so any other period type finds no repository
     * and getList fails on the null.
     */
    private final Map<PeriodType, TonerLifeCycleDetailsSummaryRepository> repositories =
        new HashMap<>();

    public TonerLifeCycleDetailsChartDataBuilderImpl(TonerLifeCycleDetailsSummaryRepository dailyRepository,
                                                     TonerLifeCycleDetailsSummaryRepository monthlyRepository,
                                                     TonerLifeCycleDetailsSummaryRepository yearlyRepository) {
        repositories.put(PeriodType.DAY, dailyRepository);
        // Weekly reports are served by the daily repository.
        repositories.put(PeriodType.WEEK, dailyRepository);
        repositories.put(PeriodType.MONTH, monthlyRepository);
        repositories.put(PeriodType.YEAR, yearlyRepository);
    }

    @Override
    public List<ChartData> getList(AggregateReportParams params, Localizator localizator) {
        // A capacity of 4 matches the four slices added below. They are added in a fixed order:
        // install, low, empty, replace.
        List<ChartData> result = new ArrayList<>(4);
        TonerType tonerType = params.getTonerType();
        AnalysisPeriod period = params.getPeriod();
        TonerLifeCycleDetailsSummaryRepository repository = repositories
            .get(period.getType());
        // The totals cover the period's from and to bounds for the one group and toner type named
        // in the params.
        Map<TonerLifeCycleEventType, Long> statistic = repository.getTotalNumber(
            params.getGroupId(), tonerType, period.getFrom(), period.getTo());
        // If the map has no entry for an event type, the value is null, and ChartData receives
        // that null as is.
        Long value = statistic.get(TonerLifeCycleEventType.TONER_INSTALL);
        result.add(new ChartData(localizator.getString(I18NKeys.CORE_CONSUMABLES_INSTALL), value));
        value = statistic.get(TonerLifeCycleEventType.TONER_LOW);
        result.add(new ChartData(localizator.getString(I18NKeys.CORE_CONSUMABLES_LOW), value));
        value = statistic.get(TonerLifeCycleEventType.TONER_EMPTY);
        result.add(new ChartData(localizator.getString(I18NKeys.CORE_CONSUMABLES_EMPTY), value));
        // TONER_REINSTALL totals are shown under the replace label.
        value = statistic.get(TonerLifeCycleEventType.TONER_REINSTALL);
        result.add(new ChartData(localizator.getString(I18NKeys.CORE_CONSUMABLES_REPLACE), value));
        return result;
    }
}
