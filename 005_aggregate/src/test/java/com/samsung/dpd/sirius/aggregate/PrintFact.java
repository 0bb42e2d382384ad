package com.samsung.dpd.sirius.aggregate;

import java.util.Calendar;

/** A fact as the core's fact listeners hand it on: pages printed by a device at a time. */
public class PrintFact {
    private final Calendar time;
    private final Long deviceId;
    private final Long pages;

    public PrintFact(Calendar time, Long deviceId, Long pages) {
        this.time = time;
        this.deviceId = deviceId;
        this.pages = pages;
    }

    public Calendar getTime() {
        return time;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public Long getPages() {
        return pages;
    }
}
