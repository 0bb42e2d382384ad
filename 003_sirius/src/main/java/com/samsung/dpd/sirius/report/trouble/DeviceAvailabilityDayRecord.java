/*
 * Plain record of one device's downtime on one day within one group. It holds the group and device
 * as object references, not ids. The id, count and times are primitive longs, so any value that
 * was never set reads as 0 rather than null.
 */
package com.samsung.dpd.sirius.report.trouble;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;

import java.util.Calendar;

/**
 * The times a device in a group went down on a day, with the average and longest time it stayed down.
 */
public class DeviceAvailabilityDayRecord {

    /**
     * A primitive, so it is 0 before an id is assigned.
     */
    private long id;
    private Calendar day;
    private Group group;
    private Device device;

    /**
     * All three default to 0, so a day with no outages and a record that was never filled look the
     * same.
     */
    private long downCount;
    private long downTimeAVG;
    private long downTimeMAX;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Calendar getDay() {
        return day;
    }

    public void setDay(Calendar day) {
        this.day = day;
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

    public long getDownCount() {
        return downCount;
    }

    public void setDownCount(long downCount) {
        this.downCount = downCount;
    }

    public long getDownTimeAVG() {
        return downTimeAVG;
    }

    public void setDownTimeAVG(long downTimeAVG) {
        this.downTimeAVG = downTimeAVG;
    }

    public long getDownTimeMAX() {
        return downTimeMAX;
    }

    public void setDownTimeMAX(long downTimeMAX) {
        this.downTimeMAX = downTimeMAX;
    }
}
