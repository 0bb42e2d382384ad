/*
 * Subscribes to the DeviceManager's group list changes and hands each group in an event to onAdd
 * or onRemove. Every event type other than ADD is treated as a removal.
 */
package com.samsung.dpd.sirius.report.device.common;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.event.GroupListChangeEvent;
import com.samsung.dpd.sirius.device.event.GroupListChangeListener;

public abstract class AbstractGroupListChangeListener implements GroupListChangeListener {

    protected AbstractGroupListChangeListener(DeviceManager deviceManager) {
        deviceManager.addGroupListChangeListener(this);
    }

    @Override
    public void groupListChanged(GroupListChangeEvent event) {
        // All groups in one event share the same type, but the type is checked again for each
        // group.
        for (Group group : event.getGroups()) {
            if (event.getEventType() == GroupListChangeEvent.Type.ADD) {
                onAdd(group);
            } else {
                onRemove(group);
            }
        }
    }

    protected abstract void onAdd(Group group);

    protected abstract void onRemove(Group group);
}
