/*
 * Holds one device's membership span in one group, with an added and a deleted timestamp. The
 * repository creates a record when a device is added, or on a removal that finds no open record.
 * Later removals close an open record through stampDeleted. The date getters return clones, so
 * callers cannot change the stored timestamps.
 */
package com.samsung.dpd.sirius.report.device.lifecycle;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeEvent;

import java.util.Date;

/**
 * Describes device's membership event in group
 * <p>
 * One record for whole pair Device-Group can be added and/or deleted (because device can be moved within groups)
 */
public class LifecycleDeviceRecord {

    private static final long serialVersionUID = -7470934593548119850L;

    private Long   id;
    private Device device;

    private Group group;

    private Date added;
    private Date deleted;

    /**
     * Hibernate, which loads this class in LifecycleRepositoryImplementation, needs a no-argument
     * constructor to instantiate rows.
     */
    @Deprecated
    LifecycleDeviceRecord() {
    }

    /**
     * Any type other than ADD counts as a removal, so a record built here has exactly one of its
     * two dates set, at the current time.
     */
    public LifecycleDeviceRecord(DeviceGroupsChangeEvent.Type eventType, Device device, Group group) {
        if (eventType == DeviceGroupsChangeEvent.Type.ADD) {
            added = new Date();
        } else {
            deleted = new Date();
        }
        this.device = device;
        this.group = group;
    }

    public Date getAdded() {
        if (added == null) {
            return null;
        }
        return (Date) added.clone();
    }

    public Date getDeleted() {
        if (deleted == null) {
            return null;
        }
        return (Date) deleted.clone();
    }

    public Device getDevice() {
        return device;
    }

    public Group getGroup() {
        return group;
    }

    public Long getId() {
        return id;
    }

    @Deprecated
    void setId(Long id) {
        this.id = id;
    }

    public void stampAdded() {
        added = new Date();
    }

    /**
     * Overwrites any earlier deletion time. stampAdded likewise replaces the added time.
     */
    public void stampDeleted() {
        this.deleted = new Date();
    }
}
