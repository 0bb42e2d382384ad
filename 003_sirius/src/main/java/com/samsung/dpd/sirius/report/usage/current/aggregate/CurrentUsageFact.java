package com.samsung.dpd.sirius.report.usage.current.aggregate;

import com.samsung.dpd.sirius.device.Device;

/**
 * The counters of a device as last read: the pages printed in all, by color, sides, media size and job type
 */
public class CurrentUsageFact {

    private final Device device;
    private final CurrentUsagePagesPrinted pagesPrinted = new CurrentUsagePagesPrinted();

    public CurrentUsageFact(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    public CurrentUsagePagesPrinted getPagesPrinted() {
        return pagesPrinted;
    }
}
