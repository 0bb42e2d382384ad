/*
 * On group removal, deletes the group from each repository it was given, in array order; adding a
 * group does nothing.
 */
package com.samsung.dpd.sirius.report.consumables;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.device.common.AbstractGroupListChangeListener;
import com.samsung.dpd.sirius.report.device.common.GroupRemovableRepository;

import java.util.Arrays;
import java.util.logging.Logger;

/**
 * The Consumables group list listener implementation.
 */
public class ConsumablesGroupListChangeListenerImpl extends AbstractGroupListChangeListener {
    private static final Logger LOGGER = Logger.getLogger(
            ConsumablesGroupListChangeListenerImpl.class.getName());
    GroupRemovableRepository[] repositories;

    public ConsumablesGroupListChangeListenerImpl(GroupRemovableRepository[] repositories,
                                                  DeviceManager deviceManager) {
        super(deviceManager);
        // A copy is taken, so later edits to the caller's array do not change which repositories
        // are cleaned; a null array throws NullPointerException here.
        this.repositories = Arrays.copyOf(repositories, repositories.length);
    }

    @Override
    protected void onAdd(Group group) {
    }

    @Override
    protected void onRemove(Group group) {
        LOGGER.finest("remove, group: " + group);
        // If one delete throws, the loop stops and the remaining repositories keep the group.
        for (GroupRemovableRepository repository : repositories) {
            repository.delete(group);
        }
    }
}
