/*
 * Adds a month Calendar, stored by reference, to GroupUsageRecord as a get/set property.
 */
package com.samsung.dpd.sirius.report.usage.aggregate;

import java.util.Calendar;

public class GroupUsageMonthRecord extends GroupUsageRecord {
    private Calendar month;

    public Calendar getMonth() {
        return month;
    }

    public void setMonth(Calendar month) {
        this.month = month;
    }
}
