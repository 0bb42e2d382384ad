/*
 * Turns counter snapshots from device history changes into usage facts for the fact aggregator.
 * The listener registers itself with the device manager when it is constructed and reacts only to
 * changes of the counters property. For each new counter it finds the old counter that matches on
 * color, duplex, media size, unit and job type. Positive increases go into one detailed fact
 * stamped with the event time, and each non-negative absolute value goes into one current fact. At
 * most one fact of each kind is sent per event, and only if something was added to it.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeListener;
import com.samsung.dpd.sirius.report.usage.aggregate.DetailedUsageFact;
import com.samsung.dpd.sirius.report.usage.current.aggregate.CurrentUsageFact;
import com.samsung.dpd.sopapi.attributes.Counter;

import java.util.Calendar;
import java.util.List;
import java.util.logging.Logger;

public class DetailedUsageChangeListener implements HistoryPropertyChangeListener {
    private static final Logger logger = Logger.getLogger(DetailedUsageChangeListener.class.getName());

    private FactAggregator factAggregator;

    public DetailedUsageChangeListener(DeviceManager deviceManager, FactAggregator factAggregator) {
        deviceManager.addHistoryPropertyChangeListener(this);
        this.factAggregator = factAggregator;
    }

    @Override
    public void historyPropertyChange(HistoryPropertyChangeEvent event) {
        if (event.getPropertyName().equals("counters")) {
            processNewCounters(
                    (Device) event.getSource(),
                    (List<Counter>) event.getOldValue(),
                    (List<Counter>) event.getNewValue(),
                    event.getTime());
        }
    }

    public void processNewCounters(Device device, List<Counter> oldCounters, List<Counter> newCounters, Calendar time) {
        // If there are no new counters there is nothing to report, even when old counters exist.
        if (newCounters == null || newCounters.isEmpty()) return;

        DetailedUsageFact mostDetailedFact = null;
        CurrentUsageFact currentUsageFact = null;
        for (Counter newCounter : newCounters) {
            Counter oldCounter = getOldValue(oldCounters, newCounter);
            // An unmatched counter adds nothing to the detailed fact. It is logged only when an
            // old list exists, so the first snapshot produces no log entry.
            if (oldCounter == null) {
                if (oldCounters != null) {
                    logger.fine("New counter appeared on device: " + device.getIpAddressString() + ", " + newCounter.getJobType());
                }
            } else if (oldCounter.getValue() != null && newCounter.getValue() != null) {
                // For example, old 1200 and new 1250 add 50 pages to the detailed fact; an equal
                // value adds nothing, and a drop is only logged.
                long pagePrintedDiff = newCounter.getValue() - oldCounter.getValue();
                if (pagePrintedDiff > 0) {
                    // The fact is created lazily, so an event with no increase sends no detailed
                    // fact.
                    if (mostDetailedFact == null) {
                        mostDetailedFact = new DetailedUsageFact(device, time);
                    }
                    PagesPrintedPopulator.populateDeviceUsagePagesPrinted(mostDetailedFact.getPagesPrinted(),
                            newCounter,
                            pagePrintedDiff);
                } else if (pagePrintedDiff < 0) {
                    logger.warning("Device sends negative counters: " + device.getIpAddressString());
                }
            } else {
                logger.warning("Device sends null counters: " + device.getIpAddressString());
            }

            // Independently of the delta, the current fact takes the counter's absolute value,
            // such as 1250 in the example above.
            if (newCounter != null && newCounter.getValue() != null) {
                if (newCounter.getValue() >= 0) {
                    if (currentUsageFact == null) {
                        currentUsageFact = new CurrentUsageFact(device);
                    }
                    PagesPrintedPopulator.populateCurrentUsagePagesPrinted(currentUsageFact.getPagesPrinted(),
                            newCounter,
                            newCounter.getValue());
                } else {
                    logger.warning("Device sends negative counter: " + device.getIpAddressString());
                }
            } else {
                logger.warning("Device sends null counter: " + device.getIpAddressString());
            }
        }
        // The facts are sent after the loop, so every counter of one event ends up in a single
        // fact of each kind.
        if (mostDetailedFact != null) {
            factAggregator.processFact(mostDetailedFact);
        }
        if (currentUsageFact != null) {
            factAggregator.processFact(currentUsageFact);
        }
    }

    /**
     * Returns the first old counter that is equal on all five attributes. Old entries with any of
     * those attributes null never match, and a null list gives null.
     */
    private Counter getOldValue(List<Counter> oldUsageAttributes, Counter usage) {
        if (oldUsageAttributes != null) {
            for (Counter oldUsage : oldUsageAttributes) {
                if (oldUsage.getColor() != null && oldUsage.getDuplex() != null && oldUsage.getMediaSize() != null &&
                        oldUsage.getUnit() != null && oldUsage.getJobType() != null &&
                        oldUsage.getColor().equals(usage.getColor()) &&
                        oldUsage.getDuplex().equals(usage.getDuplex()) &&
                        oldUsage.getMediaSize().equals(usage.getMediaSize()) &&
                        oldUsage.getUnit().equals(usage.getUnit()) &&
                        oldUsage.getJobType().equals(usage.getJobType())) {
                    return oldUsage;
                }
            }
        }
        return null;
    }
}
