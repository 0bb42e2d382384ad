/*
 * Adds a day Calendar and a cumulativePagesPrinted long to DeviceGroupUsageRecord as plain get/set
 * properties.
 */
package com.samsung.dpd.sirius.report.usage.aggregate;

import java.util.Calendar;

public class DeviceGroupUsageDayRecord extends DeviceGroupUsageRecord {
    /**
     * setDay keeps the caller's Calendar object itself, so later changes to that object show
     * through here.
     */
    private Calendar day;
    private long cumulativePagesPrinted;

    public Calendar getDay() {
        return day;
    }

    public void setDay(Calendar day) {
        this.day = day;
    }

    public long getCumulativePagesPrinted() {
        return cumulativePagesPrinted;
    }

    public void setCumulativePagesPrinted(long cumulativePagesPrinted) {
        this.cumulativePagesPrinted = cumulativePagesPrinted;
    }
}
