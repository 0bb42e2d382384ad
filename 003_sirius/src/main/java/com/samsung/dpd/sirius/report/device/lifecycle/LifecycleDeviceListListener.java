/*
 * Records device group membership changes for the lifecycle report. The constructor registers the
 * instance with DeviceManager, so each group change event reaches deviceGroupsChanged. That method
 * first hands a LifecycleDeviceFact built from the event to the FactAggregator. It then stores the
 * event through LifecycleRepository, which writes the LifecycleDeviceRecord rows that getDetails
 * later lists.
 */
package com.samsung.dpd.sirius.report.device.lifecycle;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeEvent;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeListener;
import com.samsung.dpd.sirius.report.device.lifecycle.aggregate.LifecycleDeviceFact;

import java.util.logging.Logger;

public class LifecycleDeviceListListener implements DeviceGroupsChangeListener {

    private static final Logger logger = Logger.getLogger(LifecycleDeviceListListener.class.getName());

    private final FactAggregator      factAggregator;
    private final LifecycleRepository lifecycleRepository;

    /**
     * @param deviceManager       - device groups operator
     * @param factAggregator      - aggregators registry
     * @param lifecycleRepository - data store for activity facts
     */
    public LifecycleDeviceListListener(DeviceManager deviceManager, LifecycleRepository lifecycleRepository,
                                       FactAggregator factAggregator) {

        this.lifecycleRepository = lifecycleRepository;

        // Registering here means every constructed listener receives events, and nothing in this
        // class removes it again.
        deviceManager.addGroupDevicesChangeListener(this);
        this.factAggregator = factAggregator;
    }

    @Override
    public void deviceGroupsChanged(DeviceGroupsChangeEvent event) {
        logger.fine("Group " + event.getGroup() + " " + event.getType() + " " + event.getDevice());

        // The same event feeds both the aggregator and the per-device history, in that order.
        factAggregator.processFact(new LifecycleDeviceFact(event));
        lifecycleRepository.registerEvent(event);
    }
}
