package com.samsung.dpd.sirius.device.event;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;

import java.util.Calendar;
import java.util.Set;

/**
 * A device was put into or taken out of a group; allGroups are the groups (the group and its parents) whose
 * device list changed by it.
 */
public class DeviceGroupsChangeEvent {
    public enum Type {
        ADD,
        REMOVE
    }

    private Device device;
    private Group group;
    private Set<Group> allGroups;
    private Type type;
    private Calendar time;

    public DeviceGroupsChangeEvent(Device device, Group group, Set<Group> allGroups, Type type, Calendar time) {
        this.device = device;
        this.group = group;
        this.allGroups = allGroups;
        this.type = type;
        this.time = time;
    }

    public Device getDevice() {
        return device;
    }

    public Group getGroup() {
        return group;
    }

    public Set<Group> getAllGroups() {
        return allGroups;
    }

    public Type getType() {
        return type;
    }

    public Calendar getTime() {
        return time;
    }
}
