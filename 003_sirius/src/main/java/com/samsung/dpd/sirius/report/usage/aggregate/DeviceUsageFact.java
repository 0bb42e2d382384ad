/*
 * Records a device's printed-page count at a timestamp. When built, it pairs that count with the
 * timestamp's hour of day in a PeakUsageHourPagesPrinted; there are no setters.
 */
package com.samsung.dpd.sirius.report.usage.aggregate;

import com.samsung.dpd.sirius.device.Device;

import java.util.Calendar;

public class DeviceUsageFact {

    private Device device;
    private Calendar timeStamp;
    private PeakUsageHourPagesPrinted hourPagesPrinted;
    private long pagesPrinted;

    public DeviceUsageFact(Device device, long pagesPrinted, Calendar timeStamp) {
        this.device = device;
        this.timeStamp = timeStamp;
        this.pagesPrinted = pagesPrinted;

        // HOUR_OF_DAY runs 0–23, so the byte cast keeps its value: 14:30 gives 14. A null
        // timeStamp throws NullPointerException here.
        hourPagesPrinted = new PeakUsageHourPagesPrinted((byte) this.timeStamp.get(Calendar.HOUR_OF_DAY), pagesPrinted);
    }

    public DeviceUsageFact(Device device, long pagesPrinted) {
        this.device = device;
        // Uses the current time in the default time zone.
        this.timeStamp = Calendar.getInstance();
        this.pagesPrinted = pagesPrinted;

        hourPagesPrinted = new PeakUsageHourPagesPrinted((byte) timeStamp.get(Calendar.HOUR_OF_DAY), pagesPrinted);
    }

    public Device getDevice() {
        return device;
    }

    public Calendar getTimeStamp() {
        return timeStamp;
    }

    public PeakUsageHourPagesPrinted getHourPagesPrinted() {
        return hourPagesPrinted;
    }

    public long getPagesPrinted() {
        return pagesPrinted;
    }

    @Override
    public String toString() {
        return device.getIpAddressString() + ", " + timeStamp.getTime().toString() + ", printed: " + pagesPrinted;
    }
}
