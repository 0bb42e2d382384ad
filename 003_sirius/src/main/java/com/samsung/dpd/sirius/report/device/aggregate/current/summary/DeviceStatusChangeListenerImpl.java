/*
 * Turns each device status change reported by the base listener into a summary fact, passes it to
 * the fact aggregator and then logs it through the log strategy. The fact moves one device from
 * the old status count to the new one across all of the device's groups, for example ERROR to
 * NORMAL gives error -1 and normal +1 in every group.
 */
package com.samsung.dpd.sirius.report.device.aggregate.current.summary;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.report.device.common.AbstractDeviceStatusChangeListener;
import com.samsung.dpd.sirius.utils.log.LogStrategy;

import java.util.logging.Logger;

/**
 * Counts device status and adds to device status events. 
 */
public class DeviceStatusChangeListenerImpl extends AbstractDeviceStatusChangeListener {
    private final static Logger LOGGER = Logger.getLogger(DeviceStatusChangeListenerImpl.class.getName());

    private FactAggregator factAggregator;
    private LogStrategy<GroupSummaryDeviceStatusFact> logStrategy;
    
    public DeviceStatusChangeListenerImpl(
        DeviceManager deviceManager, 
        FactAggregator factAggregator, 
        LogStrategy<GroupSummaryDeviceStatusFact> logStrategy) 
    {
        super(deviceManager);
        
        this.factAggregator = factAggregator;
        this.logStrategy = logStrategy;
    }

    @Override
    protected void process(Device device, Device.Status newValue, Device.Status oldValue) {
        // oldValue may be null. In that case the fact only adds one to the new status, and the
        // fact itself logs a severe message.
        GroupSummaryDeviceStatusFact fact = GroupSummaryDeviceStatusFact.createOnDeviceStatusChanged(device, newValue, oldValue);
        LOGGER.finest("device status changed, " +
            "device: " + device + ", " +
            "newValue:" + newValue + ", " +
            "oldValue: " + oldValue + ", " +
            "fact: " + fact);

       // The aggregator sees the fact before the log strategy records it, so the log's running
       // sums include only facts that were already handed on.
       factAggregator.processFact(fact);
       logStrategy.log("OnDeviceStatusChanged", fact);
    }
}
