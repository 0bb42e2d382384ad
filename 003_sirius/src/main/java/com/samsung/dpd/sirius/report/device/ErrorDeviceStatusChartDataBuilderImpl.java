/*
 * Builds chart data for a group's error devices, bucketed by age. The TimePeriod's intervals are
 * looked up by four period masks, turned into Calendar bounds and counted through
 * ErrorDeviceStatusRepository. A bucket becomes a localized chart entry only when its mask has an
 * interval.
 */
package com.samsung.dpd.sirius.report.device;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.TimePeriod;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ErrorDeviceStatusChartDataBuilderImpl implements ChartDataBuilder<Pair<Long, TimePeriod>> {

    private final ErrorDeviceStatusRepository repository;

    public ErrorDeviceStatusChartDataBuilderImpl(ErrorDeviceStatusRepository repository) {
        this.repository = repository;
    }

    /**
     * Returns null for a missing interval, which makes getList leave that bucket out; otherwise
     * the count comes back boxed from the repository's long.
     */
    private Long getTotalNumber(Long groupId, Pair<Date, Date> interval) {
        if (interval == null) {
            return null;
        }

        // Start and end are converted separately, so a half-open interval passes null for the
        // missing side.
        Calendar fromTs = null;
        if (interval.getFirst() != null) {
            fromTs = ConsumablesMisc.createCalendar(interval.getFirst());
        }
        Calendar toTs = null;
        if (interval.getSecond() != null) {
            toTs = ConsumablesMisc.createCalendar(interval.getSecond());
        }
        return repository.getTotalNumber(groupId, fromTs, toTs);
    }

    @Override
    public List<ChartData> getList(Pair<Long, TimePeriod> param, Localizator localizator) {
        Long groupId = param.getFirst();
        // getIntervals receives null, and every bucket reads from the same map.
        Map<Integer, Pair<Date, Date>> intervals = param.getSecond().getIntervals(null);
        List<ChartData> result = new ArrayList<ChartData>(4);

        Long lessWeek = getTotalNumber(groupId, intervals.get(TimePeriod.PERIOD_MASK_LESS_ONE_WEEK));
        if (lessWeek != null) {
            result.add(new ChartData(localizator.getString(I18NKeys.CORE_DS_LESS_1_WEEK_SHORT), lessWeek));
        }

        Long lessTwoWeeks = getTotalNumber(groupId, intervals.get(TimePeriod.PERIOD_MASK_LESS_TWO_WEEKS));
        if (lessTwoWeeks != null) {
            result.add(new ChartData(localizator.getString(I18NKeys.CORE_DS_LESS_2_WEEK_SHORT), lessTwoWeeks));
        }

        Long twoWeeksMonth = getTotalNumber(groupId, intervals.get(TimePeriod.PERIOD_MASK_LESS_ONE_MONTH));
        if (twoWeeksMonth != null) {
            result.add(new ChartData(localizator.getString(I18NKeys.CORE_DS_2WEEK_MONTH_SHORT), twoWeeksMonth));
        }

        // Buckets are appended in a fixed order, from under a week to over a month.
        Long moreMonth = getTotalNumber(groupId, intervals.get(TimePeriod.PERIOD_MASK_AFTER_ONE_MONTH));
        if (moreMonth != null) {
            result.add(new ChartData(localizator.getString(I18NKeys.CORE_DS_MORE_MONTH_SHORT), moreMonth));
        }

        return result;
    }
}
