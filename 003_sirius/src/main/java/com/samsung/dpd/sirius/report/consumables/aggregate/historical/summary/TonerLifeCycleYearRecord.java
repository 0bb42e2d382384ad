/*
 * Adds a year, held as a Calendar, to the fields inherited from TonerLifeCycleRecord.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import java.util.Calendar;

public class TonerLifeCycleYearRecord extends TonerLifeCycleRecord {
    private Calendar year;

    public Calendar getYear() {
        return year;
    }

    public void setYear(Calendar year) {
        this.year = year;
    }
}
