/*
 * Mutable record of one device outage: its own id, the device's id and the start time, with
 * getters and setters only.
 */
package com.samsung.dpd.sirius.trouble;

import java.util.Calendar;

/**
 * A device that is down, since when; removed when it answers again.
 */
public class DeviceAvailabilityHistory {

    /**
     * Primitive ids read as 0 until set.
     */
    private long id;
    private long deviceId;
    /**
     * The Calendar is stored and returned as given, not copied, so changing it afterwards changes
     * this record.
     */
    private Calendar dtStart;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public Calendar getDtStart() {
        return dtStart;
    }

    public void setDtStart(Calendar dtStart) {
        this.dtStart = dtStart;
    }
}
