/*
 * Turns one device groups change event into counts for the lifecycle aggregates. The constructor
 * reads the event's type and its full group set once. It stores either one addition or one
 * deletion, plus a timestamp, and the fields are never changed afterwards.
 */
package com.samsung.dpd.sirius.report.device.lifecycle.aggregate;

import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeEvent;

import java.util.Calendar;
import java.util.Set;

/*
 * Wrapper of a device groups change event.
 */
public class LifecycleDeviceFact {

    /**
     * Holds the set returned by event.getAllGroups(), so the fact counts toward each of those
     * groups.
     */
    private final Set<Group> groups;

    private Long added;

    private Long deleted;

    /**
     * Set when the fact is built, not read from the event.
     */
    private final Calendar time;

    public LifecycleDeviceFact(DeviceGroupsChangeEvent event) {
        groups = event.getAllGroups();
        // Only ADD counts as an addition; any other type counts as one deletion, so added plus
        // deleted is always 1.
        if (event.getType() == DeviceGroupsChangeEvent.Type.ADD) {
            added = 1L;
            deleted = 0L;
        } else {
            added = 0L;
            deleted = 1L;
        }
        // Calendar.getInstance() gives the current time in the default zone and locale.
        time = Calendar.getInstance();
    }

    public Long getAdded() {
        return added;
    }

    public Long getDeleted() {
        return deleted;
    }

    public Set<Group> getGroups() {
        return groups;
    }

    public Calendar getTime() {
        return time;
    }
}
