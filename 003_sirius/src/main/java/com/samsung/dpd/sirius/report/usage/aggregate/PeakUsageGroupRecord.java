package com.samsung.dpd.sirius.report.usage.aggregate;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;

import java.util.Calendar;

/**
 * The pages a device of a group printed in each hour of the day, in a day or a month: stored by the group and the
 * device (PeakUsageGroupDayRecord, PeakUsageGroupMonthRecord) and read by their ids as well (PeakUsageGroupDayRawRecord,
 * PeakUsageGroupMonthRawRecord)
 */
public class PeakUsageGroupRecord {
    private long id;
    private Group group;
    private Device device;
    private long groupId;
    private long deviceId;
    private Calendar time;
    private PeakUsageHourPagesPrinted hourPagesPrinted = new PeakUsageHourPagesPrinted();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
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

    public PeakUsageHourPagesPrinted getHourPagesPrinted() {
        return hourPagesPrinted;
    }

    public void setHourPagesPrinted(PeakUsageHourPagesPrinted hourPagesPrinted) {
        this.hourPagesPrinted = hourPagesPrinted;
    }
}
