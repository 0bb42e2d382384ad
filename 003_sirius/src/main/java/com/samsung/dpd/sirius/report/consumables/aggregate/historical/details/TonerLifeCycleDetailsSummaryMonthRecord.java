package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import java.util.Calendar;

/**
 * The toner life cycle events of a group in a month, summed from {@link TonerLifeCycleDetailsSummaryFact}s
 */
public class TonerLifeCycleDetailsSummaryMonthRecord extends AbstractTonerLifeCycleDetailsSummaryRecord {
    private Calendar month;

    public Calendar getMonth() {
        return month;
    }

    public void setMonth(Calendar month) {
        this.month = month;
    }
}
