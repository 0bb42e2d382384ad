/*
 * Holds a device's toner of one type in one group by numeric ids only, where
 * ConsumablesLifeCycleRecord holds the Device and Group objects themselves. It is a plain bean
 * with a getter and setter per field, no checks and no other logic, so any field may be null.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate;

import com.samsung.dpd.sirius.report.consumables.TonerType;

/**
 * An aggregate of a device's toner in a group by their ids (consumables life cycle facts)
 */
public class ConsumablesLifeCycleRawRecord {
    /**
     * Boxed and never assigned here except by setId, so it stays null until the caller sets it.
     */
    private Long id;
    private Long deviceId;
    private Long groupId;
    private TonerType tonerType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public TonerType getTonerType() {
        return tonerType;
    }

    public void setTonerType(TonerType tonerType) {
        this.tonerType = tonerType;
    }
}
