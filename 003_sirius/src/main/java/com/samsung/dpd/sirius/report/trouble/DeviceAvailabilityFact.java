/*
 * Plain holder of one device's down-event count and its average and maximum down time at a
 * timestamp, with no logic in any accessor.
 */
package com.samsung.dpd.sirius.report.trouble;

import com.samsung.dpd.sirius.device.Device;

import java.util.Calendar;

public class DeviceAvailabilityFact {
    private Device device;
    private Calendar timeStamp;

    /**
     * The long counters start at 0, so a fact whose setters never ran reads as zero downs.
     */
    private long downCount;
    private long downTimeAVG;
    private long downTimeMAX;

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
     * Keeps the caller's Calendar object itself, so later changes to it show through getTimeStamp.
     */
    public void setTimeStamp(Calendar timeStamp) {
        this.timeStamp = timeStamp;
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
