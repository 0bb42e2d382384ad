/*
 * Adds a day Calendar, stored by reference, to GroupUsageRecord as a get/set property.
 */
package com.samsung.dpd.sirius.report.usage.aggregate;

import java.util.Calendar;

public class GroupUsageDayRecord extends GroupUsageRecord {
    private Calendar day;

    public Calendar getDay() {
        return day;
    }

    public void setDay(Calendar day) {
        this.day = day;
    }
}
