/*
 * Historical raw toner record tagged with its month. It extends TonerHistoricalRawRecord directly,
 * so unlike the day variant it has no install-to-replacement page count.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import com.samsung.dpd.sirius.report.consumables.aggregate.historical.TonerHistoricalRawRecord;

import java.util.Calendar;

public class TonerLifeCycleMonthRawRecord extends TonerHistoricalRawRecord {

    private Calendar month;

    public Calendar getMonth() {
        return month;
    }

    public void setMonth(Calendar pMonth) {
        month = pMonth;
    }
}
