/*
 * Turns changes of a device's pagesPrinted counter into usage facts for the FactAggregator. The
 * constructor registers the listener with the DeviceManager. Each history event for that property
 * goes to processNewValue, which passes on only positive increases and logs a warning for other
 * changes of a known counter.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeListener;
import com.samsung.dpd.sirius.report.usage.aggregate.DeviceUsageFact;

import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The DeviceUsageChangeListener listens to pagesPrinted property changes
 * of devices and triggers aggregation for changes. 
 */
public class DeviceUsageChangeListener implements HistoryPropertyChangeListener {

    private static final Logger logger = Logger.getLogger(DeviceUsageChangeListener.class.getName());

    private FactAggregator factAggregator;

    public DeviceUsageChangeListener(DeviceManager deviceManager, FactAggregator factAggregator) {
        deviceManager.addHistoryPropertyChangeListener(this);
        this.factAggregator = factAggregator;
    }

    @Override
    public void historyPropertyChange(HistoryPropertyChangeEvent event) {
        // Events for other properties are ignored; the source is cast to Device and the old and
        // new values to Long.
        if (event.getPropertyName().equals("pagesPrinted")) {
            Device device = (Device) event.getSource();
            processNewValue(device, (Long) event.getOldValue(),  (Long) event.getNewValue(), event.getTime());
        }
    }

    public void processNewValue(Device device, Long oldValue, Long newValue, Calendar time) {
        long difference = 0L;
        // If either reading is null, the difference stays 0 and no fact is produced.
        if (newValue != null && oldValue != null) {
            difference = newValue - oldValue;
        }
        DeviceUsageFact deviceUsageFact;
        // Example: old 1000 and new 1250 give a fact of 250, stamped with the event time when one
        // is present.
        if (difference > 0L) {
            if (time == null) {
                deviceUsageFact = new DeviceUsageFact(device, difference);
            } else {
                deviceUsageFact = new DeviceUsageFact(device, difference, time);
            }
            // The level check keeps the message string from being built when FINEST logging is
            // off.
            if (logger.isLoggable(Level.FINEST)) {
                logger.finest("Processing device usage fact: " + deviceUsageFact + " when oldValue: " + oldValue + " newValue " + newValue);
            }
            factAggregator.processFact(deviceUsageFact);
        } else {
            // A null old value, meaning no earlier reading, is skipped silently; equal or falling
            // counters, or a null new value, are logged.
            if (oldValue != null) {
                logger.warning("Device sends strange counters " + device.getIpAddress() + " oldValue: " + oldValue + " , newValue: " + newValue);
            }
        }
    }
}
