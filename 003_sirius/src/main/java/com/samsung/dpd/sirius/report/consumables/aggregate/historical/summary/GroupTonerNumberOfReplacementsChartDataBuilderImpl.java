/*
 * Turns group replacement records into chart points for the aggregate chart base class.
 * compareCalendar decides whether a record's time falls on a given timestamp, and getChartData
 * turns a record into a labelled value.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import com.samsung.dpd.sirius.report.analysis.PeriodType;
import com.samsung.dpd.sirius.report.consumables.aggregate.AbstractAggregateRepositoryChartDataBuilder;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;

import java.text.DateFormat;
import java.util.Calendar;

public class GroupTonerNumberOfReplacementsChartDataBuilderImpl<N extends Number, T extends GroupTonerNumberOfReplacements<N>>
        extends AbstractAggregateRepositoryChartDataBuilder<T> {

    @Override
    protected int compareCalendar(Object pContext, Calendar pTimestamp, PeriodType pPeriodType) {

        // Both calendars are cloned, so truncating them leaves the record and the caller's
        // timestamp unchanged.
        final Calendar time = (Calendar) ((GroupTonerNumberOfReplacements) pContext).getTime().clone();
        final Calendar _pTimestamp = (Calendar) pTimestamp.clone();

        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);

        _pTimestamp.set(Calendar.HOUR_OF_DAY, 0);
        _pTimestamp.set(Calendar.MINUTE, 0);
        _pTimestamp.set(Calendar.SECOND, 0);
        _pTimestamp.set(Calendar.MILLISECOND, 0);

        // For YEAR periods the day is also reset, so records compare by month: 15 March 10:30 and
        // 2 March 08:00 both become 1 March 00:00 and compare equal. For any other period they
        // compare by day, and this pair gives a positive result.
        if (pPeriodType.equals(PeriodType.YEAR)) {
            time.set(Calendar.DAY_OF_MONTH, 1);
            _pTimestamp.set(Calendar.DAY_OF_MONTH, 1);
        }

        return time.compareTo(_pTimestamp);
    }

    @Override
    protected ChartData getChartData(DateFormat pDateFormat, Object pContext) {
        GroupTonerNumberOfReplacements troubleRecord = (GroupTonerNumberOfReplacements) pContext;

        // The count is read through Number.longValue, so a fractional count is truncated; for
        // example 2.7 becomes 2.
        return new ChartData(pDateFormat.format(troubleRecord.getTime().getTime()),
                Long.valueOf(((Number) troubleRecord.getNumberOfReplacements()).longValue()));
    }
}
