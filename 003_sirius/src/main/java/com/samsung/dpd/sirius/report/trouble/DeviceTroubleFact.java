/*
 * Plain holder of one device's trouble figures at a timestamp: opened and closed counts plus
 * average and maximum trouble time, for a trouble id and a severity level.
 */
package com.samsung.dpd.sirius.report.trouble;

import com.samsung.dpd.sirius.device.Device;

import java.util.Calendar;

public class DeviceTroubleFact {
    private Device device;
    private Calendar timeStamp;

    private int troubleId;
    private int troubleSeverityLevel;

    /**
     * Opened and closed are separate counters set independently, so any pair of values is accepted
     * and neither is derived from the other.
     */
    private long troublesOpened;
    private long troublesClosed;

    /**
     * Average and maximum are stored as given, and neither is computed here.
     */
    private long troublesTimeAVG;
    private long troublesTimeMAX;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Calendar getTimeStamp() {
        return timeStamp;
    }

    /**
     * Keeps the caller's Calendar itself rather than a copy.
     */
    public void setTimeStamp(Calendar timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getTroubleId() {
        return troubleId;
    }

    public void setTroubleId(int troubleId) {
        this.troubleId = troubleId;
    }

    public long getTroublesOpened() {
        return troublesOpened;
    }

    public void setTroublesOpened(long troublesOpened) {
        this.troublesOpened = troublesOpened;
    }

    public long getTroublesClosed() {
        return troublesClosed;
    }

    public void setTroublesClosed(long troublesClosed) {
        this.troublesClosed = troublesClosed;
    }

    public long getTroublesTimeAVG() {
        return troublesTimeAVG;
    }

    public void setTroublesTimeAVG(long troublesTimeAVG) {
        this.troublesTimeAVG = troublesTimeAVG;
    }

    public long getTroublesTimeMAX() {
        return troublesTimeMAX;
    }

    public void setTroublesTimeMAX(long troublesTimeMAX) {
        this.troublesTimeMAX = troublesTimeMAX;
    }

    public int getTroubleSeverityLevel() {
        return troubleSeverityLevel;
    }

    /**
     * The parameter is assigned straight to troubleSeverityLevel with no range check.
     */
    public void setTroubleSeverityLevel(int severityLevel) {
        this.troubleSeverityLevel = severityLevel;
    }
}
