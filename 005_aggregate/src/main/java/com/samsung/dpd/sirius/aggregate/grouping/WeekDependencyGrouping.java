package com.samsung.dpd.sirius.aggregate.grouping;

import java.util.Calendar;

/** Cuts a {java.util.Calendar} value down to the first day of its week (as the calendar's locale sets it). */
public class WeekDependencyGrouping extends TimeDependencyGrouping {
    protected Calendar mapDate(Calendar sourcetCalendar) {
        Calendar filteredCalendar = (Calendar) sourcetCalendar.clone();
        filteredCalendar.set(Calendar.HOUR_OF_DAY, 0);
        filteredCalendar.set(Calendar.MINUTE, 0);
        filteredCalendar.set(Calendar.SECOND, 0);
        filteredCalendar.set(Calendar.MILLISECOND, 0);
        int daysIntoWeek = (filteredCalendar.get(Calendar.DAY_OF_WEEK) - filteredCalendar.getFirstDayOfWeek() + 7) % 7;
        filteredCalendar.add(Calendar.DAY_OF_MONTH, -daysIntoWeek);
        return filteredCalendar;
    }
}
