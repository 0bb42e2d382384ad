package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import java.util.Calendar;

/**
 * The toner life cycle events of a group in a day, summed from {@link TonerLifeCycleDetailsSummaryFact}s
 */
public class TonerLifeCycleDetailsSummaryDayRecord extends AbstractTonerLifeCycleDetailsSummaryRecord {
    private Calendar day;

    public Calendar getDay() {
        return day;
    }

    public void setDay(Calendar day) {
        this.day = day;
    }
}
