/*
 * Reports that a set of groups was added to or removed from a device manager. It carries the
 * manager, the change type and the affected groups for GroupListChangeListener.groupListChanged.
 */
package com.samsung.dpd.sirius.device.event;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Group;

import java.util.Set;

public class GroupListChangeEvent {

    public enum Type {
        ADD,
        REMOVE
    }

    private DeviceManager source;
    /**
     * The passed set is stored as given, so one event can cover several groups.
     */
    private Set<Group> groups;
    private Type eventType;

    public GroupListChangeEvent(DeviceManager source, Type eventType, Set<Group> groups) {
        this.source = source;
        this.eventType = eventType;
        this.groups = groups;
    }

    public DeviceManager getSource() {
        return source;
    }

    public Set<Group> getGroups() {
        return groups;
    }

    public Type getEventType() {
        return eventType;
    }
}
