/*
 * When a group is removed, calls delete on each held repository in array order. Adding a group
 * does nothing.
 */
package com.samsung.dpd.sirius.report.device.common;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Group;

import java.util.Arrays;

public class GroupRemoveListenerImpl extends AbstractGroupListChangeListener {
    GroupRemovableRepository[] repositories;


    public GroupRemoveListenerImpl(GroupRemovableRepository[] repositories, DeviceManager deviceManager) {
        super(deviceManager);
        // The array is copied, so later changes to the caller's array do not change which
        // repositories are cleared.
        this.repositories = Arrays.copyOf(repositories, repositories.length);
    }

    @Override
    protected void onAdd(Group group) {
    }

    @Override
    protected void onRemove(Group group) {
        for (GroupRemovableRepository repository : repositories) {
            repository.delete(group);
        }
    }
}
