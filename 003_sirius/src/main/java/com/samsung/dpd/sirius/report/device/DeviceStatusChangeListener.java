/*
 * Keeps device status facts in line with device events. When a device joins a group, it sends a
 * DeviceStatusFact for that device, group and current status to the FactAggregator. When a device
 * leaves a group, it asks each group-device repository to delete that pairing. A change to the
 * history property "disconnected" becomes a fact that carries only a status, DISCONNECTED or
 * NORMAL. The constructor registers the listener for both kinds of event.
 */
package com.samsung.dpd.sirius.report.device;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeEvent;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeListener;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeListener;
import com.samsung.dpd.sirius.report.consumables.aggregate.current.GroupDeviceRemoveableRepository;
import com.samsung.dpd.sirius.report.consumables.command.AbstractConsumablesAggregateCommand;
import com.samsung.dpd.sirius.report.device.aggregate.DeviceStatusFact;

import java.util.Arrays;
import java.util.logging.Logger;

public class DeviceStatusChangeListener implements DeviceGroupsChangeListener, HistoryPropertyChangeListener {

    /**
     * The logger takes its name from AbstractConsumablesAggregateCommand, so its messages appear
     * under that class's category.
     */
    private final static Logger LOGGER = Logger.getLogger(AbstractConsumablesAggregateCommand.class.getName());

    private final FactAggregator factAggregator;
    private final GroupDeviceRemoveableRepository[] groupDeviceRemoveableRepositories;

    public DeviceStatusChangeListener(FactAggregator factAggregator, DeviceManager deviceManager,
                                      GroupDeviceRemoveableRepository[] groupDeviceRemoveableRepositories) {
        this.factAggregator = factAggregator;
        // A copy is kept, so later writes to the caller's array do not change which repositories
        // receive deletes; a null array fails here.
        this.groupDeviceRemoveableRepositories = Arrays.copyOf(groupDeviceRemoveableRepositories, groupDeviceRemoveableRepositories.length);

        deviceManager.addGroupDevicesChangeListener(this);
        deviceManager.addHistoryPropertyChangeListener(this);
    }

    @Override
    public void deviceGroupsChanged(DeviceGroupsChangeEvent e) {
        // Event types other than ADD and REMOVE fall through both branches and are ignored.
        if (e.getType() == DeviceGroupsChangeEvent.Type.ADD) {
            DeviceStatusFact fact = new DeviceStatusFact(e.getDevice(), e.getGroup(), e.getDevice().getStatus());
            LOGGER.finest("fact: " + fact);
            factAggregator.processFact(fact);
        } else if (e.getType() == DeviceGroupsChangeEvent.Type.REMOVE) {
            LOGGER.finest("remove device from group, device: " + e.getDevice() + ", groupId: " + e.getGroup().getId());
            // Deletes run in array order; if one repository throws, the ones after it are not
            // reached.
            for (GroupDeviceRemoveableRepository groupDeviceRemoveableRepository : groupDeviceRemoveableRepositories) {
                groupDeviceRemoveableRepository.delete(e.getDevice().getId(), e.getGroup().getId());
            }
        }
    }

    @Override
    public void historyPropertyChange(HistoryPropertyChangeEvent e) {
        // The match ignores case, so "Disconnected" also counts; a null property name would throw.
        if (e.getPropertyName().toLowerCase().equals("disconnected")) {
            // The new value is cast and unboxed, so it must be a non-null Boolean: true gives
            // DISCONNECTED, false gives NORMAL. Unlike the ADD case, this fact names no group.
            DeviceStatusFact fact = new DeviceStatusFact((Device) e.getSource(), (Boolean)e.getNewValue() ?
                    Device.Status.DISCONNECTED : Device.Status.NORMAL);
            LOGGER.finest("fact: " + fact);
            factAggregator.processFact(fact);
        } else {
            LOGGER.finest("Unsupported event, propertyName: " + e.getPropertyName());
        }
    }
}
