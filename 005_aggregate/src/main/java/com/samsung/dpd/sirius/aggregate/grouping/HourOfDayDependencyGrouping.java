/*
 * Maps a Calendar to its hour of day (0–23) as a Byte, so 14:35 on any date gives key 14.
 */
package com.samsung.dpd.sirius.aggregate.grouping;

import java.util.Calendar;

public class HourOfDayDependencyGrouping implements DependencyGrouping {
    public Object map(Object sourceObject) {
        if (!(sourceObject instanceof Calendar)) {
            throw new IllegalArgumentException("Calendar type value expected");
        }
        return (byte)(((Calendar) sourceObject).get(Calendar.HOUR_OF_DAY));
    }
}
