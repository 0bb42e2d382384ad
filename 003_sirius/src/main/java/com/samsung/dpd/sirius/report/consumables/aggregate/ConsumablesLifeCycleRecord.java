/*
 * Holds the same toner-of-a-device-in-a-group aggregate as ConsumablesLifeCycleRawRecord, but with
 * the Device and Group objects in place of their ids. It is a plain bean with a getter and setter
 * per field and no validation, so any field may be null until set.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.TonerType;

/**
 * An aggregate of a device's toner in a group (consumables life cycle facts)
 */
public class ConsumablesLifeCycleRecord {
    private Long id;
    /**
     * The setter stores the reference it is given, so later changes to that Device object are seen
     * through this record too.
     */
    private Device device;
    private Group group;
    private TonerType tonerType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public TonerType getTonerType() {
        return tonerType;
    }

    public void setTonerType(TonerType tonerType) {
        this.tonerType = tonerType;
    }
}
