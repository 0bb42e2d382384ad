/*
 * Plain holder of one device's trouble count and its average and maximum trouble time at a
 * timestamp, carrying both a trouble id and a severity level.
 */
package com.samsung.dpd.sirius.report.trouble;

import com.samsung.dpd.sirius.device.Device;

import java.util.Calendar;

public class DeviceTroubleAverageRecoveryFact {
    private Device device;
    private Calendar timeStamp;

    /**
     * Both keys are independent ints that default to 0, and nothing here ties a trouble id to a
     * severity level.
     */
    private int troubleId;
    private int troubleSeverityLevel;

    /**
     * Count, average and maximum are set separately, and no code here derives the average or
     * maximum from the count.
     */
    private long troublesCount;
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
     * The given Calendar is kept by reference, not copied.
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

    public int getTroubleSeverityLevel() {
        return troubleSeverityLevel;
    }

    public void setTroubleSeverityLevel(int severity) {
        this.troubleSeverityLevel = severity;
    }

    public long getTroublesCount() {
        return troublesCount;
    }

    public void setTroublesCount(long troublesCount) {
        this.troublesCount = troublesCount;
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
}
