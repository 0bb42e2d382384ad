/*
 * Turns each change in a device's group membership into a GroupSummaryDeviceStatusFact, feeds it
 * to the FactAggregator and then records it through the log strategy. The fact is built from all
 * of the device's groups, the change type and the device's current status. The constructor
 * registers the listener with the DeviceManager, so creating an instance is enough to start
 * receiving events.
 */
package com.samsung.dpd.sirius.report.device;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeEvent;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeListener;
import com.samsung.dpd.sirius.report.device.aggregate.current.summary.GroupSummaryDeviceStatusFact;
import com.samsung.dpd.sirius.utils.log.LogStrategy;

import java.util.logging.Logger;

public class DeviceGroupsChangeListenerImpl implements DeviceGroupsChangeListener {
    private static final Logger LOGGER = Logger.getLogger(DeviceGroupsChangeListenerImpl.class.getName());

    private FactAggregator factAggregator;
    private LogStrategy<GroupSummaryDeviceStatusFact> logStrategy;

    public DeviceGroupsChangeListenerImpl(FactAggregator factAggregator, DeviceManager deviceManager,
                                          LogStrategy<GroupSummaryDeviceStatusFact> logStrategy) {
        this.factAggregator = factAggregator;
        this.logStrategy = logStrategy;

        // Both fields are assigned before registration, so an event that arrives right after this
        // call already finds them set.
        deviceManager.addGroupDevicesChangeListener(this);
    }

    @Override
    public void deviceGroupsChanged(DeviceGroupsChangeEvent e) {
        // The fact uses every group of the device, not only the group named in the event.
        GroupSummaryDeviceStatusFact fact = GroupSummaryDeviceStatusFact.createOnDeviceGroupsChanged(
                e.getAllGroups(), e.getType(), e.getDevice().getStatus());

        LOGGER.finest("device groups changed, device: " + e.getDevice() + ", group: " + e.getGroup() + ", event: " +
                e.getType() + ", fact: " + fact);

        // Aggregation runs before logging, so if processFact throws, the fact is never logged.
        factAggregator.processFact(fact);
        logStrategy.log("OnDeviceGroupsChanged", fact);
    }
}
