/*
 * Plain holder of per-group, per-day trouble totals keyed by a trouble id: count, average time and
 * maximum time, with accessors that only read or assign.
 */
package com.samsung.dpd.sirius.report.trouble;

import com.samsung.dpd.sirius.device.Group;

import java.util.Calendar;

public class DeviceTroubleAverageRecovery01DayRecord {

    /**
     * This is 0 until setId runs, and nothing here generates it.
     */
    private long id;
    private Group group;
    private Calendar day;
    /**
     * Keyed by trouble id, where the 02 record holds a severity level in this place instead.
     */
    private int troubleId;

    private long troublesCount;
    private long troublesTimeAVG;
    private long troublesTimeMAX;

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

    public long getTroublesCount() {
        return troublesCount;
    }

    public void setTroublesCount(long troublesCount) {
        this.troublesCount = troublesCount;
    }

    public int getTroubleId() {
        return troubleId;
    }

    public void setTroubleId(int troubleId) {
        this.troubleId = troubleId;
    }

    public Calendar getDay() {
        return day;
    }

    /**
     * The Calendar reference is stored as given, not copied, so the caller's later edits show
     * through getDay.
     */
    public void setDay(Calendar day) {
        this.day = day;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
