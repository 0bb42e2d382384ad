/*
 * Life-cycle record tagged with its month; it inherits the install-to-replacement page count from
 * TonerLifeCycleRecord.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import java.util.Calendar;

public class TonerLifeCycleMonthRecord extends TonerLifeCycleRecord {
    private Calendar month;

    public Calendar getMonth() {
        return month;
    }

    public void setMonth(Calendar pMonth) {
        month = pMonth;
    }
}
