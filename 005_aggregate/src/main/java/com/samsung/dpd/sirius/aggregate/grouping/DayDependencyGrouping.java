/*
 * Maps a calendar to midnight of the same day, working on a copy, so every time within one day
 * maps to the same value.
 */
package com.samsung.dpd.sirius.aggregate.grouping;

import java.util.Calendar;

/** Cuts a {java.util.Calendar} value down to its day: 2008.12.21:12.48.13.050 becomes 2008.12.21:00.00.00.000 */
public class DayDependencyGrouping extends TimeDependencyGrouping {
    protected Calendar mapDate(Calendar sourcetCalendar) {
        // Cloning leaves the caller's calendar unchanged.
        Calendar filteredCalendar = (Calendar) sourcetCalendar.clone();
        // HOUR_OF_DAY (0-23) is used because HOUR would keep the AM/PM field and leave afternoon
        // times at noon.
        filteredCalendar.set(Calendar.HOUR_OF_DAY, 0);
        filteredCalendar.set(Calendar.MINUTE, 0);
        filteredCalendar.set(Calendar.SECOND, 0);
        filteredCalendar.set(Calendar.MILLISECOND, 0);
        return filteredCalendar;
    }
}
