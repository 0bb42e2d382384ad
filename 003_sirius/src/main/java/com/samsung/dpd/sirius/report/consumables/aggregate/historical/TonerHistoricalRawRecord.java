/*
 * Identifies one toner life cycle, by tonerId, of a toner type on a device in a group, holding the
 * device and group only as ids. It is a plain bean with a getter and setter per field and no
 * logic, so nothing here stops a field being null.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical;

import com.samsung.dpd.sirius.report.consumables.TonerType;

/**
 * An aggregate of one toner life cycle (tonerId) of a device in a group, by their ids
 */
public class TonerHistoricalRawRecord {
    private Long id;
    private Long deviceId;
    private Long groupId;
    private TonerType tonerType;
    /**
     * The only field that separates two life cycles of the same device, group and toner type,
     * which share all the other fields.
     */
    private Long tonerId;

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

    public Long getTonerId() {
        return tonerId;
    }

    public void setTonerId(Long tonerId) {
        this.tonerId = tonerId;
    }
}
