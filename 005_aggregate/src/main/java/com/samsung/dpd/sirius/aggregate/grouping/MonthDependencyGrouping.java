/*
 * Truncates a Calendar to the first day of its month at midnight, so 2008-12-21 12:48:13.050
 * becomes 2008-12-01 00:00:00.000 in the default time zone.
 */
package com.samsung.dpd.sirius.aggregate.grouping;

import java.util.Calendar;

public class MonthDependencyGrouping extends TimeDependencyGrouping {
    protected Calendar mapDate(Calendar sourcetCalendar) {
        Calendar filteredCalendar = Calendar.getInstance();
        filteredCalendar.set(sourcetCalendar.get(Calendar.YEAR),
                sourcetCalendar.get(Calendar.MONTH), 1, 0, 0, 0);
        filteredCalendar.set(Calendar.MILLISECOND, 0);
        return filteredCalendar;
    }
}
