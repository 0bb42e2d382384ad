package com.samsung.dpd.sirius.report.utils;

import java.util.Calendar;

/**
 * The period of a report: a named period relative to the day it is computed (thisWeek, thisMonth, thisYear,
 * lastWeek, lastMonth, lastYear) or a custom one between two days, from the start of the first day to the end of the
 * last
 */
public class DatePeriod {

    public static final String CUSTOM = "custom";

    private final String period;
    private final Calendar from;
    private final Calendar to;

    /**
     * The calendars are stored as given; only the getters return copies.
     */
    public DatePeriod(String period, Calendar from, Calendar to) {
        this.period = period;
        this.from = from;
        this.to = to;
    }

    /** @return the named period as it stands today */
    public static DatePeriod create(String period) {
        // Today in the default time zone, cut back to midnight.
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        int field;
        // The suffix picks the unit and only the prefix "last" moves back one unit. Any other
        // prefix, "this" included, gives the current unit.
        if (period.endsWith("Week")) {
            // The first day of the week depends on the default locale, for example Sunday in the
            // US and Monday in much of Europe.
            from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
            field = Calendar.WEEK_OF_YEAR;
        } else if (period.endsWith("Month")) {
            from.set(Calendar.DAY_OF_MONTH, 1);
            field = Calendar.MONTH;
        } else if (period.endsWith("Year")) {
            from.set(Calendar.DAY_OF_YEAR, 1);
            field = Calendar.YEAR;
        } else {
            // "custom" and any other name without a known suffix end here; custom periods come
            // from the constructor.
            throw new IllegalArgumentException("Unknown period " + period);
        }
        if (period.startsWith("last")) {
            from.add(field, -1);
        }
        Calendar to = (Calendar) from.clone();
        to.add(field, 1);
        // The end is the last millisecond of the unit: thisMonth in March runs from 1 March
        // 00:00:00.000 to 31 March 23:59:59.999.
        to.add(Calendar.MILLISECOND, -1);
        return new DatePeriod(period, from, to);
    }

    public String getPeriod() {
        return period;
    }

    public Calendar getFrom() {
        // A copy, so callers cannot change the period by changing the calendar they get.
        return (Calendar) from.clone();
    }

    public Calendar getTo() {
        return (Calendar) to.clone();
    }

    /**
     * Judged only by the name, so a custom period is never a month or a year period.
     */
    public boolean isMonthPeriod() {
        return period.endsWith("Month");
    }

    public boolean isYearPeriod() {
        return period.endsWith("Year");
    }

    @Override
    public String toString() {
        return period + " " + from.getTime() + " - " + to.getTime();
    }
}
