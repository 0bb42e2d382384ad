/*
 * Base for commands that turn one history property-change event into a single fact and hand it to
 * a FactAggregator. A subclass supplies createFact. execute then calls createFact, the preProcess
 * hook, the aggregator and the postProcess hook in that order, passing the same fact to each. The
 * event, aggregator and device manager are set in the constructor, and the device manager can be
 * replaced later through its setter.
 */
package com.samsung.dpd.sirius.report.consumables.command;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;

import java.util.logging.Logger;

public abstract class AbstractConsumablesAggregateCommand implements ConsumablesCommand {
    private static final Logger LOGGER = Logger.getLogger(AbstractConsumablesAggregateCommand.class.getName());

    // input
    private HistoryPropertyChangeEvent event;

    // aggregator
    private FactAggregator factAggregator;

    /**
     * Aggregate the event (always valid). Unless overridden, a fact (any
     * object) is created and processed by fact aggregator.
     * @param event
     * @param factAggregator
     */
    public AbstractConsumablesAggregateCommand(
            HistoryPropertyChangeEvent event, FactAggregator factAggregator, DeviceManager deviceManager) {

        this.event = event;
        this.factAggregator = factAggregator;
        this.deviceManager = deviceManager;

    }

    @Override
    public boolean isValid() {
        // Always valid, so a composite command that checks validity runs it unconditionally; the
        // fact it will produce is not inspected here.
        return true;
    }

    @Override
    public void execute() {
        // createFact runs on every execute call, so executing the same command twice aggregates
        // twice.
        Object fact = createFact();
        LOGGER.finest("fact: " + fact);
        // The hooks bracket aggregation: preProcess sees the fact before the aggregator does and
        // postProcess sees it after; both do nothing unless overridden.
        preProcess(fact);
        factAggregator.processFact(fact);
        postProcess(fact);
    }

    protected HistoryPropertyChangeEvent getEvent() {

        return event;
    }

    protected FactAggregator getFactAggregator() {
        return factAggregator;
    }

    protected abstract Object createFact();

    protected void preProcess(Object fact) {
    }

    protected void postProcess(Object fact) {
    }

    @Override
    public String toString() {
        return new StringBuilder().
            append("event: ").
            append(event).
            toString();
    }

    // Device Manager
    private DeviceManager deviceManager;

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}
