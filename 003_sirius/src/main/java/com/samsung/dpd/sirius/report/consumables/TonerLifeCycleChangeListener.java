/*
 * Converts toner life cycle history events into report facts and sends each one to the fact
 * aggregator. The listener registers with every notifier passed to the constructor. Each event's
 * source is a TonerLifeCycleDetails whose device id is resolved through the device manager. The
 * property name then decides which facts are built. Install, low and empty each yield a detail
 * fact and a group summary fact, while replacement adds a life cycle fact and a replacement count
 * fact as well. Unknown names yield no facts, and facts are processed in the order they were
 * added.
 */
package com.samsung.dpd.sirius.report.consumables;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeListener;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeNotifier;
import com.samsung.dpd.sirius.report.consumables.aggregate.historical.details.TonerEmptyFact;
import com.samsung.dpd.sirius.report.consumables.aggregate.historical.details.TonerInstallFact;
import com.samsung.dpd.sirius.report.consumables.aggregate.historical.details.TonerLifeCycleDetailsSummaryFact;
import com.samsung.dpd.sirius.report.consumables.aggregate.historical.details.TonerLowFact;
import com.samsung.dpd.sirius.report.consumables.aggregate.historical.details.TonerReplacementFact;
import com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary.TonerLifeCycleFact;
import com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary.TonerNumberOfReplacementsFact;
import com.samsung.dpd.sirius.report.consumables.common.CommonMisc;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

public class TonerLifeCycleChangeListener implements HistoryPropertyChangeListener {

    protected static final Logger LOGGER = Logger.getLogger(TonerLifeCycleChangeListener.class.getName());

    private final DeviceManager deviceManager;
    private final FactAggregator factAggregator;

    /**
     * One instance subscribes to each notifier in the array, so events from all of them arrive
     * through the same historyPropertyChange method.
     */
    public TonerLifeCycleChangeListener(HistoryPropertyChangeNotifier[] notifiers,
                                        DeviceManager deviceManager,
                                        FactAggregator factAggregator) {
        this.deviceManager = deviceManager;
        this.factAggregator = factAggregator;
        for (final HistoryPropertyChangeNotifier notifier : notifiers) {
            notifier.addHistoryPropertyChangeListener(this);
        }
    }

    /**
     * Dispatch is by exact property name string. Each branch casts the event source to
     * TonerLifeCycleDetails.
     */
    private Collection<Object> createFacts(HistoryPropertyChangeEvent evt) {
        final Collection<Object> facts = new ArrayList<Object>();
        if (evt.getPropertyName().equals("TONER_INSTALL")) {
            final TonerLifeCycleDetails details = (TonerLifeCycleDetails) evt.getSource();
            final Device device = deviceManager.getDevice(details.getDeviceId());
            // Only the install branch checks device groups. With no groups yet, the install yields
            // no facts at all and the event is dropped here.
            if (device.getGroups().isEmpty()) {
                LOGGER.finest("Device groups info not ready, device: " + device);
            } else {
                facts.add(new TonerInstallFact(device, details, evt.getTime().getTime()));

                final TonerLifeCycleDetailsSummaryFact summaryFact = TonerLifeCycleDetailsSummaryFact.
                        createOnInstall(device.getGroups(), details.getTonerType(), evt.getTime());
                facts.add(summaryFact);
            }
        } else if (evt.getPropertyName().equals("TONER_LOW")) {
            final TonerLifeCycleDetails details = (TonerLifeCycleDetails) evt.getSource();
            final Device device = deviceManager.getDevice(details.getDeviceId());
            // The low, empty and replacement branches build summary facts from whatever groups the
            // device has, even an empty set.
            facts.add(new TonerLowFact(device, details, evt.getTime().getTime()));

            final TonerLifeCycleDetailsSummaryFact summaryFact = TonerLifeCycleDetailsSummaryFact.
                    createOnLow(device.getGroups(), details.getTonerType(), evt.getTime());
            facts.add(summaryFact);

        } else if (evt.getPropertyName().equals("TONER_EMPTY")) {
            final TonerLifeCycleDetails details = (TonerLifeCycleDetails) evt.getSource();
            final Device device = deviceManager.getDevice(details.getDeviceId());
            facts.add(new TonerEmptyFact(device, details, evt.getTime().getTime()));

            final TonerLifeCycleDetailsSummaryFact summaryFact = TonerLifeCycleDetailsSummaryFact.
                    createOnEmpty(device.getGroups(), details.getTonerType(), evt.getTime());
            facts.add(summaryFact);

        } else if (evt.getPropertyName().equals("TONER_REPLACEMENT")) {
            final TonerLifeCycleDetails details = (TonerLifeCycleDetails) evt.getSource();
            final Device device = deviceManager.getDevice(details.getDeviceId());

            // A replacement yields four facts: detail, summary, life cycle, and a replacement
            // count of 1, so each event adds exactly one replacement.
            facts.add(new TonerReplacementFact(device, details, evt.getTime().getTime()));

            final TonerLifeCycleDetailsSummaryFact summaryFact = TonerLifeCycleDetailsSummaryFact.
                    createOnReplace(device.getGroups(), details.getTonerType(), evt.getTime());
            facts.add(summaryFact);

            facts.add(new TonerLifeCycleFact(device, details, evt.getTime()));

            facts.add(new TonerNumberOfReplacementsFact(device, details, 1L, evt.getTime()));
        }
        return facts;
    }

    @Override
    public void historyPropertyChange(HistoryPropertyChangeEvent evt) {
        // All facts are built before any is processed; the log line joins them into one string
        // through CommonMisc.accumulate.
        final Collection<Object> facts = createFacts(evt);
        LOGGER.finest("event: " + evt + ", " +
                "propertyName: " + evt.getPropertyName() + ", " +
                "facts: " + CommonMisc.accumulate(new StringBuffer(), facts, null));

        // Facts reach the aggregator in insertion order, so a detail fact is always processed
        // before its summary fact.
        for (final Object fact : facts) {
            LOGGER.finest("process fact: " + fact);
            factAggregator.processFact(fact);
        }
    }
}
