/*
 * Plain holder of one hour's trouble figures: opened and closed counts and average and maximum
 * time, for a trouble id and a severity level, linked to both a group and a device.
 */
package com.samsung.dpd.sirius.report.trouble;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;

import java.util.Calendar;

public class DeviceTroubleHourRecord {

    /**
     * A long id that stays 0 until setId runs, since nothing here assigns it.
     */
    private long id;
    /**
     * Holds the Calendar passed to setHour by reference, so a caller that reuses one Calendar for
     * several records changes all of them.
     */
    private Calendar hour;
    private int troubleId;
    private int troubleSeverityLevel;

    /**
     * Both counters start at 0 and are set separately, so any pair is accepted.
     */
    private long troublesOpened;
    private long troublesClosed;

    private long troublesTimeAVG;
    private long troublesTimeMAX;

    /**
     * group and device are independent references, and either can stay null. Nothing here checks
     * that the device belongs to the group.
     */
    private Group group;
    private Device device;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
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

    public int getTroubleSeverityLevel() {
        return troubleSeverityLevel;
    }

    public void setTroubleSeverityLevel(int troubleSeverityLevel) {
        this.troubleSeverityLevel = troubleSeverityLevel;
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

    public Calendar getHour() {
        return hour;
    }

    public void setHour(Calendar hour) {
        this.hour = hour;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
