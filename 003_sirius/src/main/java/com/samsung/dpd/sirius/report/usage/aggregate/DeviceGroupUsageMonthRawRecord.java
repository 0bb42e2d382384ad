package com.samsung.dpd.sirius.report.usage.aggregate;

import java.util.Calendar;

/**
 * The pages a device of a group printed in a month, by their ids: the rows of DeviceGroupUsageMonthRecord that the
 * usage lists sum by device
 */
public class DeviceGroupUsageMonthRawRecord {
    private long id;
    private long groupId;
    private long deviceId;
    private long pagesPrinted;
    private Calendar month;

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

    public long getPagesPrinted() {
        return pagesPrinted;
    }

    public void setPagesPrinted(long pagesPrinted) {
        this.pagesPrinted = pagesPrinted;
    }

    public Calendar getMonth() {
        return month;
    }

    public void setMonth(Calendar month) {
        this.month = month;
    }
}
