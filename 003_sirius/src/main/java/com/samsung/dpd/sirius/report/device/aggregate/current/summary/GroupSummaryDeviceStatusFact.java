/*
 * Describes a change to per-group device counts as signed deltas that apply to every group in its
 * set. There are three factories: one for a new group, with all counts zero; one for a device
 * joining or leaving groups, which moves the total and the device's status count by one; and one
 * for a device changing status, which adds one to the new status and takes one from the old, with
 * the total unchanged. Every constructor starts from the zeroing one, so no count is ever null,
 * and increment maps a status to its counter.
 */
package com.samsung.dpd.sirius.report.device.aggregate.current.summary;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeEvent;
import com.samsung.dpd.sirius.report.consumables.common.CommonMisc;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Device status count changes for a set of groups
 */
public class GroupSummaryDeviceStatusFact {

    private static final Logger logger = Logger.getLogger(GroupSummaryDeviceStatusFact.class.getName());

    private Set<Group> groups = null;

    private Long totalNumber;

    private Long normalNumber;

    private Long warningNumber;

    private Long errorNumber;

    private Long disconnectedNumber;

    public static GroupSummaryDeviceStatusFact createOnAddGroup(Group group) {
        // Wraps the group in a new one-element set; all counts stay zero.
        return new GroupSummaryDeviceStatusFact(new HashSet<Group>(Arrays.asList(group)));
    }

    public static GroupSummaryDeviceStatusFact createOnDeviceGroupsChanged(Set<Group> groups, DeviceGroupsChangeEvent.Type type, Device.Status deviceStatus) {
        // The caller's set is stored as given, without a copy, so later changes to it show through
        // getGroups.
        return new GroupSummaryDeviceStatusFact(groups, type, deviceStatus);
    }

    public static GroupSummaryDeviceStatusFact createOnDeviceStatusChanged(Device device, Device.Status newStatus, Device.Status oldStatus) {
        return new GroupSummaryDeviceStatusFact(device, newStatus, oldStatus);
    }

    private GroupSummaryDeviceStatusFact(Set<Group> groups) {
        this.groups = groups;
        totalNumber = 0L;
        normalNumber = 0L;
        warningNumber = 0L;
        errorNumber = 0L;
        disconnectedNumber = 0L;
    }

    private GroupSummaryDeviceStatusFact(Set<Group> groups,
        DeviceGroupsChangeEvent.Type type,
        Device.Status deviceStatus)
    {
        this(groups);

        // Any type other than ADD counts as a removal. For example, a WARNING device leaving two
        // groups gives total -1 and warning -1 for both of those groups.
        int delta = (type == DeviceGroupsChangeEvent.Type.ADD ? 1 : -1);
        totalNumber = (long) delta;

        // With a null status only the total moves, and the per-status deltas stay zero.
        if (deviceStatus != null) {
            increment(deviceStatus, delta);
        }
        else {
            logger.severe("Groups are added when device status is null");
        }
    }

    private GroupSummaryDeviceStatusFact(Device device, Device.Status newStatus, Device.Status oldStatus) {
        // Covers all of the device's groups, and the total stays zero because the number of
        // devices does not change. For example, NORMAL to ERROR gives normal -1, error +1, total
        // 0.
        this(device.getAllGroups());
        // newStatus must be non-null, because increment calls equals on it.
        increment(newStatus, 1);

        if (oldStatus != null) {
            increment(oldStatus, -1);
        }
        else {
            logger.severe("Device old status is null for device: " + device);
        }
    }
    
    /**
     * A status other than the four checked here leaves every counter unchanged. The int delta is
     * added after unboxing the Long, and the result is boxed again.
     */
    private void increment(Device.Status deviceStatus, int delta) {
        if (deviceStatus.equals(Device.Status.NORMAL)) {
            normalNumber += delta;
        }
        else if (deviceStatus.equals(Device.Status.WARNING)) {
            warningNumber += delta;
        }
        else if (deviceStatus.equals(Device.Status.ERROR)) {
            errorNumber += delta;
        }
        else if (deviceStatus.equals(Device.Status.DISCONNECTED)) {
            disconnectedNumber += delta;
        }
    }
    
    public Set<Group> getGroups() {
        return groups;
    }

    public Long getTotalNumber() {
        return totalNumber;
    }

    public Long getNormalNumber() {
        return normalNumber;
    }

    public Long getWarningNumber() {
        return warningNumber;
    }

    public Long getErrorNumber() {
        return errorNumber;
    }

    public Long getDisconnectedNumber() {
        return disconnectedNumber;
    }
    
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("class name: " + GroupSummaryDeviceStatusFact.class.getName());
        buffer.append(", ");

        buffer.append("groups: ");
        CommonMisc.accumulate(buffer, groups, null);
        buffer.append(", ");
        
        buffer.append("totalNumber: " + totalNumber);
        buffer.append(", ");

        buffer.append("normalNumber: " + normalNumber);
        buffer.append(", ");

        buffer.append("warningNumber: " + warningNumber);
        buffer.append(", ");

        buffer.append("errorNumber: " + errorNumber);
        buffer.append(", ");

        buffer.append("disconnectedNumber: " + disconnectedNumber);

        return buffer.toString();
    }
}
