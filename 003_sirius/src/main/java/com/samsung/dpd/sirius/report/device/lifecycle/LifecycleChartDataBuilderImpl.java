/*
 * Builds the added and removed device counts per period for one group's lifecycle bar chart.
 * getRepositoryData fetches month aggregates for YEAR periods and day aggregates for any other
 * period type. getChartData then steps from the period start to its end by calendarField, one
 * category per step. It matches the next unused aggregate against the current step through
 * compareCalendar and writes zeros where nothing matches. The walk relies on the aggregates
 * arriving sorted ascending by date, which the repository queries ensure.
 */
package com.samsung.dpd.sirius.report.device.lifecycle;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.analysis.AbstractAnalysisPeriodReportChartDataBuilder;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.report.analysis.PeriodType;
import com.samsung.dpd.sirius.report.device.lifecycle.aggregate.LifecycleDayAggregate;
import com.samsung.dpd.sirius.report.device.lifecycle.aggregate.LifecycleMonthAggregate;
import com.samsung.dpd.sirius.report.device.lifecycle.analysis.mvc.LifecycleGraphCommand;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LifecycleChartDataBuilderImpl extends AbstractAnalysisPeriodReportChartDataBuilder<LifecycleGraphCommand> {

    private static final String ADDED = "Added";
    private static final String REMOVED = "Removed";
    private final LifecycleRepository lifecycleRepository;
    private final DeviceRepository   deviceRepository;

    public LifecycleChartDataBuilderImpl(LifecycleRepository lifecycleRepository, DeviceRepository deviceRepository) {
        this.lifecycleRepository = lifecycleRepository;
        this.deviceRepository = deviceRepository;
    }

    @Override
    protected List getRepositoryData(LifecycleGraphCommand command) {
        Group group = deviceRepository.getGroup(Long.parseLong(command.getGroupId()));
        AnalysisPeriod period = command.getPeriod();

        // A YEAR period is charted by month buckets, and every other period type by day buckets,
        // so the list holds only one aggregate class.
        return command.getPeriod().getType() == PeriodType.YEAR ?
                lifecycleRepository.getMonthAggregates(group, period.getFrom(), period.getTo()) :
                lifecycleRepository.getDayAggregates(group, period.getFrom(), period.getTo());
    }

    @Override
    protected int compareCalendar(Object obj, Calendar cal, PeriodType periodType) {
        // periodType is ignored, and any object that is not a day aggregate is cast to a month
        // aggregate.
        return obj instanceof LifecycleDayAggregate ?
                ((LifecycleDayAggregate) obj).getDay().compareTo(cal) :
                ((LifecycleMonthAggregate) obj).getMonth().compareTo(cal);
    }

    @Override
    protected List<ChartData> getChartData(List aggregates, AnalysisPeriod period, DateFormat format,
                                           Integer calendarField) {
        List<ChartData> data = new ArrayList<ChartData>();
        Calendar iter = period.getFrom();// - begin to end iterator
        int i = 0;// iterator by numbers of results
        // Both ends are inclusive: from Jan 1 to Jan 3 with calendarField DAY_OF_MONTH gives three
        // categories and six ChartData entries.
        while (!iter.after(period.getTo())) {
            String category = format.format(iter.getTime());
            long added = 0;// added devices for current category
            long deleted = 0;// removed devices for current category
            // A single index works only because aggregates are sorted ascending. An aggregate that
            // does not equal the current step stays pending until a later step matches it.
            if (i < aggregates.size()) {
                Object aggregate = aggregates.get(i);
                if (compareCalendar(aggregate, iter, period.getType()) == 0) {
                    if (aggregate instanceof LifecycleDayAggregate) {
                        added = ((LifecycleDayAggregate) aggregate).getAdded();
                        deleted = ((LifecycleDayAggregate) aggregate).getRemoved();
                    } else {
                        added = ((LifecycleMonthAggregate) aggregate).getAdded();
                        deleted = ((LifecycleMonthAggregate) aggregate).getRemoved();
                    }
                    i++;
                }
            }

            // Both series get an entry for every category, zeros included. Their keys "Added" and
            // "Removed" are what LifecycleChartGenerator turns into localized legend labels.
            data.add(new ChartData(ADDED, category, added));
            data.add(new ChartData(REMOVED, category, deleted));
            iter.add(calendarField, 1);
        }
        return data;
    }

    @Override
    protected ChartData getChartData(DateFormat format, Object aggregate) {
        // Gives no entry for a single aggregate, because this builder makes all its entries in the
        // list-based getChartData above.
        return null;
    }
}
