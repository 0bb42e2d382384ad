package com.samsung.dpd.sirius.report.usage.aggregate;

import com.samsung.dpd.sirius.device.Device;

import java.util.Calendar;

/**
 * The pages a device printed between two readings of its counters, by color, sides, media size and job type
 */
public class DetailedUsageFact {

    private final Device device;
    private final Calendar timeStamp;
    private final DetailedUsagePagesPrinted pagesPrinted = new DetailedUsagePagesPrinted();

    public DetailedUsageFact(Device device, Calendar timeStamp) {
        this.device = device;
        this.timeStamp = timeStamp;
    }

    public Device getDevice() {
        return device;
    }

    public Calendar getTimeStamp() {
        return timeStamp;
    }

    public DetailedUsagePagesPrinted getPagesPrinted() {
        return pagesPrinted;
    }
}
