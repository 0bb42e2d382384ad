/*
 * Bean that links a device, held by its id rather than a Device reference, with one counters
 * object.
 */
package com.samsung.dpd.sirius.report.usage.current.aggregate;

/**
 * The counters of a device as last read (CurrentUsageFact)
 */
public class CurrentDetailedUsageRecord {
    private long id;
    private long deviceId;
    /**
     * Starts as a new empty counters object, so getCounters is non-null unless setCounters is
     * passed null.
     */
    private CurrentUsagePagesPrinted counters = new CurrentUsagePagesPrinted();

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

    public CurrentUsagePagesPrinted getCounters() {
        return counters;
    }

    public void setCounters(CurrentUsagePagesPrinted counters) {
        this.counters = counters;
    }
}
