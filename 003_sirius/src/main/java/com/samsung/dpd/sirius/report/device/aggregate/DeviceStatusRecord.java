package com.samsung.dpd.sirius.report.device.aggregate;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;

import java.util.Calendar;

/**
 * The status of a device in one of its groups and when it took it, kept from the last DeviceStatusFact
 * (aggregates-device.xml)
 */
public class DeviceStatusRecord {
    private Long id;
    private Device device;
    private Group group;
    private Device.Status status;
    private Calendar time;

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

    public Device.Status getStatus() {
        return status;
    }

    public void setStatus(Device.Status status) {
        this.status = status;
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }
}
