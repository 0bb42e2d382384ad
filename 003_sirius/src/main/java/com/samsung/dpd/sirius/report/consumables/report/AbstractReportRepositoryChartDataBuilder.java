/*
 * Builds the chart of a toner report. It first fills a sorted map with a zero for each day of the
 * period, or each month for a yearly period. It then lets the records from the chosen repository
 * fill those slots through putValue. Finally it returns the map in key order as chart points.
 * Subclasses decide what a record is, how create makes one and how it maps to a key.
 */
package com.samsung.dpd.sirius.report.consumables.report;

import com.samsung.dpd.sirius.report.utils.DateComparableImpl;
import com.samsung.dpd.sirius.report.utils.DatePeriod;
import com.samsung.dpd.sirius.utils.DateFormatFactory;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The chart of a toner report: a value for each day of its period (each month of a year), from the records of the
 * report repository of days (of years for a yearly period); a day without a record counts 0
 */
public abstract class AbstractReportRepositoryChartDataBuilder<T> implements ChartDataBuilder<TonerReportParameters> {
    private ReportRepository<T> dayRepository;
    private ReportRepository<T> monthRepository;
    private ReportRepository<T> yearRepository;

    public void setDayRepository(ReportRepository<T> dayRepository) {
        this.dayRepository = dayRepository;
    }

    public void setMonthRepository(ReportRepository<T> monthRepository) {
        this.monthRepository = monthRepository;
    }

    public void setYearRepository(ReportRepository<T> yearRepository) {
        this.yearRepository = yearRepository;
    }

    @Override
    public List<ChartData> getList(TonerReportParameters parameters, Localizator localizator) {
        DatePeriod period = parameters.getDatePeriod();
        boolean byMonth = period.isYearPeriod();
        DateFormat format = byMonth ? DateFormatFactory.createSmallLocalFormat(localizator)
                : DateFormatFactory.createLocalFormat(localizator);
        // A yearly period uses the year repository when one is set, otherwise the month
        // repository; every other period uses the day repository.
        ReportRepository<T> repository = byMonth ? (yearRepository != null ? yearRepository : monthRepository)
                : dayRepository;
        Map<DateComparableImpl, Long> values = new TreeMap<DateComparableImpl, Long>();
        // Steps from the period start to its end inclusive, one day or one month at a time; for
        // example a three-day period yields three zero slots.
        for (Calendar step = period.getFrom(); !step.after(period.getTo());
             step.add(byMonth ? Calendar.MONTH : Calendar.DATE, 1)) {
            putValue(values, create(0L, (Calendar) step.clone()), format);
        }
        // An individual device selection queries by device ids; otherwise the query is by group.
        List<T> records = parameters.getIndividualDeviceSelection()
                ? repository.getList(parameters.getDeviceIds(), parameters.getTonerType(), period.getFrom(),
                period.getTo())
                : repository.getList(parameters.getGroupId(), parameters.getTonerType(), period.getFrom(),
                period.getTo());
        for (T record : records) {
            // Records are put after the zero slots, so putValue meets keys already present for
            // dates inside the period.
            putValue(values, record, format);
        }
        List<ChartData> data = new ArrayList<ChartData>();
        // TreeMap iteration yields the chart points in key order.
        for (Map.Entry<DateComparableImpl, Long> value : values.entrySet()) {
            data.add(new ChartData(value.getKey().toString(), value.getValue()));
        }
        return data;
    }

    /** @return a record of the value at the date */
    protected abstract T create(Long value, Calendar date);

    /** puts the record's value at its date */
    protected abstract void putValue(Map<DateComparableImpl, Long> map, T record, DateFormat dateFormat);
}
