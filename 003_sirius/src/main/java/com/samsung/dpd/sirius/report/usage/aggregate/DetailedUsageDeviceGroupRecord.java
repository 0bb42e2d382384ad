package com.samsung.dpd.sirius.report.usage.aggregate;

import java.util.Calendar;

/**
 * The pages a device of a group printed in a day or a month by color, sides, media size and job type, by their ids
 * (DetailedUsageDeviceGroupDayRawRecord, DetailedUsageDeviceGroupMonthRawRecord; the job totals of the same rows are
 * DetailedUsageSummaryDeviceGroupDayRawRecord, DetailedUsageSummaryDeviceGroupMonthRawRecord)
 */
public class DetailedUsageDeviceGroupRecord {
    private long id;
    private long groupId;
    private long deviceId;
    private Calendar time;
    private DetailedUsagePagesPrinted pagesPrinted = new DetailedUsagePagesPrinted();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }

    public DetailedUsagePagesPrinted getPagesPrinted() {
        return pagesPrinted;
    }

    public void setPagesPrinted(DetailedUsagePagesPrinted pagesPrinted) {
        this.pagesPrinted = pagesPrinted;
    }
}
