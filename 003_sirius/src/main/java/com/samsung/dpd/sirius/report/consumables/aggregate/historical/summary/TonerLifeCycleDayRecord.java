/*
 * Life-cycle record that inherits the install-to-replacement page count and adds the day it
 * covers.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import java.util.Calendar;

public class TonerLifeCycleDayRecord extends TonerLifeCycleRecord {
    private Calendar day;

    public Calendar getDay() {
        return day;
    }

    public void setDay(Calendar pDay) {
        day = pDay;
    }
}
