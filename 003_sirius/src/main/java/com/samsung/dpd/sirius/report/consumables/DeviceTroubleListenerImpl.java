/*
 * Turns device trouble events for toner supplies into consumables commands and runs them. The
 * constructor subscribes the listener to the given notifier, so building it is enough to start
 * receiving events. For each event, createCommands rejects it when the supply index is out of
 * range, the supply is not toner, or the trouble id is not handled. Otherwise it builds
 * open-trouble commands through ConsumablesCommandCreator, or, on close, one composite fact
 * command. deviceTroubleEvent then executes each command that reports itself valid, in creation
 * order, and all facts go to the shared FactAggregator.
 */
package com.samsung.dpd.sirius.report.consumables;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.report.consumables.command.CompositeFactCommand;
import com.samsung.dpd.sirius.report.consumables.command.ConsumablesCommand;
import com.samsung.dpd.sirius.report.consumables.command.ConsumablesCommandCreator;
import com.samsung.dpd.sirius.report.consumables.command.DeviceTroubleNotifier;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.report.consumables.current.CurrentMisc;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetailsRepository;
import com.samsung.dpd.sirius.trouble.TroubleDescriptor;
import com.samsung.dpd.sirius.trouble.event.DeviceTroubleEvent;
import com.samsung.dpd.sirius.trouble.event.DeviceTroubleListener;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

/**
 * Listener which reacts on {@link com.samsung.dpd.sirius.trouble.TroubleDescriptor} 120
 * and 121 events
 */
public class DeviceTroubleListenerImpl implements DeviceTroubleListener {

    private static final Logger LOGGER = Logger.getLogger(DeviceTroubleListenerImpl.class.getName());

    private final TonerLifeCycleDetailsRepository detailsRepository;
    private final FactAggregator factAggregator;

    /**
     * Both fields are assigned before the listener registers itself, so an event delivered as soon
     * as it is added finds its collaborators set.
     */
    public DeviceTroubleListenerImpl(TonerLifeCycleDetailsRepository detailsRepository,
                                     FactAggregator factAggregator, DeviceTroubleNotifier deviceTroubleNotifier) {
        this.detailsRepository = detailsRepository;
        this.factAggregator = factAggregator;
        deviceTroubleNotifier.addListener(this);
    }

    @Override
    public void deviceTroubleEvent(DeviceTroubleEvent event) {
        // create and execute commands
        final Collection<ConsumablesCommand> commands = createCommands(event);

        // Logging happens before the null check, so events that createCommands rejects are still
        // traced at finest level.
        LOGGER.finest("event: device: " + event.getDevice() + ", " +
                "eventType: " + event.getEventType() + ", " +
                "supplyIndex: " + event.getSupplyIndex() + ", " +
                "descriptorId:" + event.getTroubleDescriptor().getId());

        // Null means the event was filtered out. An event type other than OPEN or CLOSE gives an
        // empty list instead, which falls through and logs size 0.
        if (commands == null) {
            LOGGER.finest("no commands");
            return;
        }

        LOGGER.finest("commands size: " + commands.size());
        for (ConsumablesCommand command : commands) {
            // Commands reporting themselves invalid are skipped silently; the rest run one after
            // another in list order.
            if (command.isValid()) {
                LOGGER.finest("execute command: " + command);
                command.execute();
            }
        }
    }

    /**
     * Creates commands for the supplied event
     *
     * @param event event to process
     * @return created commands
     */
    private Collection<ConsumablesCommand> createCommands(DeviceTroubleEvent event) {
        // Returns null on the first failed check, and a possibly empty list otherwise.
        final Device device = event.getDevice();

        // check marker supplies index
        final int supplyIndex = event.getSupplyIndex();
        // The index is validated first because the type checks below look up the supply at
        // supplyIndex on the device.
        if (!CurrentMisc.isMarkerSuppliesIndexCorrect(device, supplyIndex)) {
            LOGGER.finest("marker supplies index incorrect, index: " + supplyIndex +
                    ", marker supplies size: " + device.getMarkerSupplies().size());
            return null;
        }

        // check consumables type
        if (!CurrentMisc.isConsumablesTypeToner(CurrentMisc.getMarkerSuppliesConsumablesType(device,
                supplyIndex))) {
            LOGGER.finest("unsupported consumables type, type: " +
                    CurrentMisc.getMarkerSuppliesType(device, supplyIndex));
            return null;
        }

        // check trouble, only descriptors 121 and 120 are handled
        final TroubleDescriptor descriptor = event.getTroubleDescriptor();
        // For example, id 120 or 121 passes, while 122 returns null here.
        if (descriptor.getId() != 121 &&
                descriptor.getId() != 120) {
            LOGGER.finest("unsupported trouble, id: " + descriptor.getId());
            return null;
        }

        final List<ConsumablesCommand> result = new ArrayList<ConsumablesCommand>();

        // The creator fills the result list in place; the third argument is passed as null on this
        // path.
        if (event.getEventType().equals(DeviceTroubleEvent.EventType.OPEN)) {
            ConsumablesCommandCreator.addCommandsOnTroubleOpen(result, event, null,
                    detailsRepository, factAggregator);
        } else if (event.getEventType().equals(DeviceTroubleEvent.EventType.CLOSE)) {
            // On close, the trouble event is converted to a property change event, from which
            // facts with the NORMAL consumables state are derived and wrapped in one command for
            // the aggregator.
            final PropertyChangeEvent oldEvent = ConsumablesCommandCreator.createDeviceTroubleEvent(event, null);

            final Collection<Object> facts = ConsumablesCommandCreator.createConsumablesStateFacts(oldEvent,
                    ConsumablesState.NORMAL);
            result.add(new CompositeFactCommand(facts, factAggregator));
        }

        return result;
    }

}
