/*
 * Bean that pairs a group and a device with their page count for a period. The period itself is
 * not a field, so it is fixed by whatever query builds the record.
 */
package com.samsung.dpd.sirius.report.usage.aggregate;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;

/**
 * The pages a device of a group printed in a period
 */
public class DeviceGroupUsageRecord {
    private long id;
    private Group group;
    private Device device;
    /**
     * A primitive long, so a record whose page count was never set reads 0.
     */
    private long pagesPrinted;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public long getPagesPrinted() {
        return pagesPrinted;
    }

    public void setPagesPrinted(long pagesPrinted) {
        this.pagesPrinted = pagesPrinted;
    }
}
