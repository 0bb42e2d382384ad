/*
 * Per-day trouble statistics for one device and one trouble id in a group, held as a bean of
 * getters and setters. The group appears twice: as the groupId number and as the Group reference.
 * Nothing here keeps the two in step, because setGroupId and setGroup each change only their own
 * field. Every count and time is a primitive, so unset values read as 0.
 */
package com.samsung.dpd.sirius.report.trouble;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;

import java.util.Calendar;

/**
 * The troubles of a device in a group on a day: opened, closed, their average and longest duration.
 */
public class DeviceTroubleDayRecord {

    private long id;
    private Calendar day;
    /**
     * The trouble id and severity are ints, while the counters below are longs. Both default to 0
     * when unset.
     */
    private int troubleId;
    private int troubleSeverityLevel;

    /**
     * These are two independent counters, and nothing in this class ties the closed count to the
     * opened count.
     */
    private long troublesOpened;
    private long troublesClosed;

    /**
     * Average and longest duration are held as longs, and this class fixes no unit for them.
     */
    private long troublesTimeAVG;
    private long troublesTimeMAX;
    /**
     * Stored next to the group reference but separate from it, so changing one leaves the other as
     * it was.
     */
    private long groupId;

    /**
     * Object references that are null until set, unlike the primitive fields above.
     */
    private Group group;
    private Device device;

    public int getTroubleSeverityLevel() {
        return troubleSeverityLevel;
    }

    public void setTroubleSeverityLevel(int troubleSeverityLevel) {
        this.troubleSeverityLevel = troubleSeverityLevel;
    }

    public long getTroublesTimeMAX() {
        return troublesTimeMAX;
    }

    public void setTroublesTimeMAX(long troublesTimeMAX) {
        this.troublesTimeMAX = troublesTimeMAX;
    }

    public long getTroublesTimeAVG() {
        return troublesTimeAVG;
    }

    public void setTroublesTimeAVG(long troublesTimeAVG) {
        this.troublesTimeAVG = troublesTimeAVG;
    }

    public Calendar getDay() {
        return day;
    }

    public void setDay(Calendar day) {
        this.day = day;
    }

    public long getTroublesClosed() {
        return troublesClosed;
    }

    public void setTroublesClosed(long troublesClosed) {
        this.troublesClosed = troublesClosed;
    }

    public long getTroublesOpened() {
        return troublesOpened;
    }

    public void setTroublesOpened(long troublesOpened) {
        this.troublesOpened = troublesOpened;
    }

    public int getTroubleId() {
        return troubleId;
    }

    public void setTroubleId(int troubleId) {
        this.troubleId = troubleId;
    }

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
}
