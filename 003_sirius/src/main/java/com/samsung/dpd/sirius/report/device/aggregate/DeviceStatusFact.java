/*
 * Holds one device status observation: the device, the groups it is counted under, its status and
 * a timestamp. The public constructors either take the device's own groups or wrap a single group
 * in a new one-element set, and both delegate to the private constructor. toString renders the
 * device id, groups, status and formatted time for logging.
 */
package com.samsung.dpd.sirius.report.device.aggregate;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.common.CommonMisc;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Event data to be stored for each device status change
 */
public class DeviceStatusFact {

    private Device device = null;

    private Set<Group> groups = null;

    private Device.Status status = null;

    private Calendar time = null;

    public DeviceStatusFact(Device device, Device.Status status) {
        this(device, device.getGroups(), status);
    }

    public DeviceStatusFact(Device device, Group group, Device.Status status) {
        this(device, new HashSet<Group>(Arrays.asList(group)), status);
    }

    private DeviceStatusFact(Device aDevice, Set<Group> groups, Device.Status status) {
        device = aDevice;
        this.groups = groups;
        this.status = status;

        // The time is taken when the fact is built, not when the status changed. Callers that know
        // the actual change time can replace it with setTime.
        time = Calendar.getInstance();
    }

    public Device getDevice() {
        return device;
    }

    public Set<Group> getGroups() {
        return groups;
    }

    public Device.Status getStatus() {
        return status;
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar aTime) {
        time = aTime;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("class name: " + DeviceStatusFact.class.getName());
        buffer.append(", ");

        // Both device and time are dereferenced here, so a fact built with a null device through
        // the single-group constructor, or given setTime(null), throws when printed.
        buffer.append("deviceId: " + device.getId());
        buffer.append(", ");

        buffer.append("groups: ");
        CommonMisc.accumulate(buffer, groups, null);
        buffer.append(", ");

        buffer.append("status: " + status);
        buffer.append(", ");

        buffer.append("time: " + ConsumablesMisc.getDateAndTime(getTime().getTime()));

        return buffer.toString();
    }
	
}
