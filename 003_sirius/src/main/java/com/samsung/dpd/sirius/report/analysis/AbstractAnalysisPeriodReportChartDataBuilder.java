package com.samsung.dpd.sirius.report.analysis;

import com.samsung.dpd.sirius.utils.DateFormatFactory;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The chart of an analysis period: one value for each day of the period (each month of a year), from the records of
 * a repository in time order; a day without a record counts 0. The parameters are {@link AnalysisPeriodable}.
 */
public abstract class AbstractAnalysisPeriodReportChartDataBuilder<T> implements ChartDataBuilder<T> {

    @Override
    public List<ChartData> getList(T parameters, Localizator localizator) {
        // Parameters that are not AnalysisPeriodable fail here with a ClassCastException.
        AnalysisPeriod period = ((AnalysisPeriodable) parameters).getPeriod();
        // A year period gets one point per month, any other period one point per day.
        boolean byMonth = period.getType() == PeriodType.YEAR;
        DateFormat format = byMonth ? DateFormatFactory.createSmallLocalFormat(localizator)
                : DateFormatFactory.createLocalFormat(localizator);
        return getChartData(getRepositoryData(parameters), period, format, byMonth ? Calendar.MONTH : Calendar.DATE);
    }

    /**
     * @param calendarField Calendar.DATE or Calendar.MONTH: the step through the period
     */
    protected List<ChartData> getChartData(List aggregates, AnalysisPeriod period, DateFormat format,
                                           Integer calendarField) {
        List<ChartData> data = new ArrayList<ChartData>();
        Calendar step = period.getFrom();
        // The steps start at midnight; for a month step they also start on the first of the month,
        // so a year period steps 1 Jan, 1 Feb, and so on.
        step.set(Calendar.HOUR_OF_DAY, 0);
        step.set(Calendar.MINUTE, 0);
        step.set(Calendar.SECOND, 0);
        step.set(Calendar.MILLISECOND, 0);
        if (calendarField == Calendar.MONTH) {
            step.set(Calendar.DAY_OF_MONTH, 1);
        }
        // i only moves forward, so the records must come in time order. Records earlier than the
        // current step are passed over and never charted.
        int i = 0;
        // The end is inclusive: a step equal to getTo still gets a point, so a period from 3 to 5
        // March by day gives 3 points.
        while (!step.after(period.getTo())) {
            while (i < aggregates.size() && compareCalendar(aggregates.get(i), step, period.getType()) < 0) {
                i++;
            }
            // At most one record is charted per step; a second record for the same step is passed
            // over by the inner loop at the next step.
            if (i < aggregates.size() && compareCalendar(aggregates.get(i), step, period.getType()) == 0) {
                data.add(getChartData(format, aggregates.get(i++)));
            } else {
                // A step with no record is shown with the value 0.
                data.add(new ChartData(format.format(step.getTime()), 0L));
            }
            step.add(calendarField, 1);
        }
        return data;
    }

    /** @return the records of the period in time order */
    protected abstract List getRepositoryData(T parameters);

    /** @return how the time of the record compares with the step of the period */
    protected abstract int compareCalendar(Object record, Calendar step, PeriodType periodType);

    protected abstract ChartData getChartData(DateFormat format, Object record);
}
