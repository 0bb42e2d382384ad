/*
 * Holds the same single toner life cycle as TonerHistoricalRawRecord, but with the Device and
 * Group objects instead of their ids. It is a plain bean with a getter and setter per field and no
 * checks. Device and group are stored by reference, so changes to those objects show through this
 * record.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.TonerType;

/**
 * An aggregate of one toner life cycle (tonerId) of a device in a group
 */
public class TonerHistoricalRecord {
    private Long id;
    private Device device;
    private Group group;
    private TonerType tonerType;
    /**
     * Separates successive life cycles of one toner type on one device in one group, which
     * otherwise carry identical fields.
     */
    private Long tonerId;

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

    public Long getTonerId() {
        return tonerId;
    }

    public void setTonerId(Long tonerId) {
        this.tonerId = tonerId;
    }
}
