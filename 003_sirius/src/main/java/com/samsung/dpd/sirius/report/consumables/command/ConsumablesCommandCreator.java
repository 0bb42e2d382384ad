/*
 * Static helpers that build consumables commands for supply installs and for toner low and empty
 * troubles. addConsumablesInstallAllCommands walks a device's marker supplies and emits state and
 * information facts for each supported supply. For a toner that has a repository entry, it adds
 * install and summary facts per group and replays any open low or empty trouble on that supply
 * through addCommandsOnTroubleOpen. The helpers share one convention: an event's source is a Pair
 * of device and supplies index, and a Group in the event's new value narrows the facts to that
 * group. Commands are only appended to the caller's list in creation order; nothing is executed
 * here.
 */
package com.samsung.dpd.sirius.report.consumables.command;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;
import com.samsung.dpd.sirius.report.consumables.aggregate.current.ConsumablesInformationFact;
import com.samsung.dpd.sirius.report.consumables.aggregate.current.ConsumablesStateFact;
import com.samsung.dpd.sirius.report.consumables.aggregate.current.DeviceTonerStatusFact;
import com.samsung.dpd.sirius.report.consumables.aggregate.current.TonerStatusFact;
import com.samsung.dpd.sirius.report.consumables.aggregate.historical.details.TonerEmptyFact;
import com.samsung.dpd.sirius.report.consumables.aggregate.historical.details.TonerInstallFact;
import com.samsung.dpd.sirius.report.consumables.aggregate.historical.details.TonerLifeCycleDetailsSummaryFact;
import com.samsung.dpd.sirius.report.consumables.aggregate.historical.details.TonerLowFact;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesType;
import com.samsung.dpd.sirius.report.consumables.current.CurrentMisc;
import com.samsung.dpd.sirius.report.consumables.event.PropertyChangeEventCreator;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetailsRepository;
import com.samsung.dpd.sirius.trouble.TroubleDescriptor;
import com.samsung.dpd.sirius.trouble.TroubleInstance;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.trouble.event.DeviceTroubleEvent;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Logger;

public class ConsumablesCommandCreator {
    private static final Logger LOGGER = Logger.getLogger(ConsumablesCommandCreator.class.getName());

    /**
     * Adds COMMANDS for install management device event.
     * @param installEvent
     */
    public static void addConsumablesInstallCommands(
            List<ConsumablesCommand> commands,
            HistoryPropertyChangeEvent installEvent,
            FactAggregator factAggregator,
            DeviceManager deviceManager) {

        // state facts
        commands.add(new CompositeFactCommand(
                createConsumablesStateFacts(installEvent, ConsumablesState.NORMAL),
                factAggregator));

        // info
        ConsumablesCommand infoCommand = createConsumablesInfoCommand(installEvent, factAggregator, deviceManager);
        if (infoCommand != null) {
            commands.add(infoCommand);
        }
    }

    /**
     * Builds install commands for every supported supply of a device. The index follows the
     * supply's position in the device list, skipped supplies included, which is why every branch
     * that continues increments it first. When group is null, toner facts are made for each of the
     * device's groups. A null troubleRepository means no open troubles are replayed.
     */
    public static void addConsumablesInstallAllCommands(
            List<ConsumablesCommand> commands,
            Device device,
            Group group,
            FactAggregator factAggregator,
            DeviceManager deviceManager,
            TonerLifeCycleDetailsRepository tonerLifeCycleDetailsRepository,
            TroubleRepository troubleRepository,
            Calendar calendar) {


        // 0. check supplies
        List<MarkerSupplies> markerSuppliesList = device.getMarkerSupplies();
        // With no supplies list, nothing is added for the device.
        if (markerSuppliesList == null) {
            LOGGER.info("No device marker supplies, device: " + device);
            return;
        }

        // 0. troubles
        List<TroubleInstance> troubles = (troubleRepository != null)
                ? troubleRepository.getTroubleHistoryOpen(device.getId(), "MARKER_SUPPLIES")
                    : new ArrayList<TroubleInstance>();


        // 1. loop through supplies
        int markerSuppliesIndex = 0;
        for(MarkerSupplies markerSupplies : markerSuppliesList) {

            // 1.1. check supply type
            ConsumablesType consumablesType = CurrentMisc.getMarkerSuppliesConsumablesType(markerSupplies);
            // Unsupported types get no commands at all, not even state facts.
            if (!CurrentMisc.isConsumablesTypeSupported(consumablesType)) {
                LOGGER.finest("Device marker supplies type not supported, device: " + device +
                        ", i: " + markerSuppliesIndex + ", type: " + markerSupplies.getMarkerSuppliesType());
                markerSuppliesIndex++;
                continue;
            }

            // 1.2. add commands
            addConsumablesInstallCommands(commands,
                    PropertyChangeEventCreator.createConsumablesInstallEvent(device, markerSuppliesIndex, group, calendar),
                    factAggregator,
                    deviceManager);

            // Non-toner supplies stop after their state and information facts.
            if (!CurrentMisc.isConsumablesTypeToner(consumablesType)) {
                markerSuppliesIndex++;
                continue;
            }

            // 1.3. toner must be in repository, add fact
            TonerLifeCycleDetails details =
                tonerLifeCycleDetailsRepository.getLastAdded(device.getId(), markerSuppliesIndex);

            // A toner with no repository entry gets no install, summary or trouble commands.
            if (details == null) {
                LOGGER.finest("No toner life cycle details repository entry, device: " + device +
                        ", markerSuppliesIndex: " + markerSuppliesIndex);
                markerSuppliesIndex++;
                continue;
            }

            // 1.3.1. create fact
            Collection<Group> groups = (group != null) ? new HashSet<Group>(Arrays.asList(group))
                    : device.getAllGroups();

            // The loop runs over the single given group or, when none is given, over all of the
            // device's groups; null entries are skipped.
            for(Group groupTmp : groups) {
                if (groupTmp == null) {
                    continue;
                }

                Collection<Object> facts = new ArrayList<Object>();
                // The install time is the calendar's current time, which the summary fact also
                // receives.
                facts.add(new TonerInstallFact(device, groupTmp, details, calendar.getTime()));

                facts.add(TonerLifeCycleDetailsSummaryFact.
                    createOnAddToGroup(groupTmp, details.getTonerType(), calendar));

                // Each group gets its own fact command, followed by the commands for its troubles.
                commands.add(new CompositeFactCommand(facts, factAggregator));

                // 1.3.2. handle low (121) and empty (120) troubles, if any
                for(TroubleInstance ti : troubles) {
                    TroubleDescriptor td = ti.getTrouble();
                    // Only troubles with id 121 or 120 on this same supply index are replayed, as
                    // OPEN events, once per group. With two groups and one open 121 trouble, two
                    // low report commands and two fact batches are added.
                    if ((td.getId() == 121 || td.getId() == 120) &&
                            markerSuppliesIndex  == ti.getMarkerSuppliesIndex()) {

                        addCommandsOnTroubleOpen(commands,
                            new DeviceTroubleEvent(device, td, ti.getMarkerSuppliesIndex(),
                                    DeviceTroubleEvent.EventType.OPEN, calendar),
                                groupTmp,
                            tonerLifeCycleDetailsRepository,
                            factAggregator);
                    }
                }
            }

            markerSuppliesIndex++;
        }
    }

    /**
     * Event must have source type Pair<Device, Integer>; otherwise a runtime
     * exception will be thrown.
     * @param event
     * @param state
     * @return
     */
    public static Collection<Object> createConsumablesStateFacts(PropertyChangeEvent event, ConsumablesState state) {
        List<Object> facts = new ArrayList<Object>();
        // A source that is not a Pair throws ClassCastException, and a null index throws
        // NullPointerException when it is unboxed to int on the next line.
        Device device = ((Pair<Device, Integer>)event.getSource()).getFirst();
        int markerSuppliesIndex = ((Pair<Device, Integer>)event.getSource()).getSecond();
        // A new value that is not a Group, such as a trouble descriptor or an alert code, leaves
        // group null, so the group-less fact constructors are used.
        Group group = (event.getNewValue() instanceof Group) ? (Group)event.getNewValue() :
                (Group)null;

        // consumables state
        facts.add(group != null ?
                new ConsumablesStateFact(device, group, markerSuppliesIndex, state) :
                    new ConsumablesStateFact(device, markerSuppliesIndex, state));

        // A non-toner supply yields only the state fact. A toner yields three facts: supply state,
        // toner status and device toner status, all with the same state.
        if (!CurrentMisc.isMarkerSuppliesTypeToner(device, markerSuppliesIndex)) {
            return facts;
        }

        // toner status
        facts.add(group != null ?
                new TonerStatusFact(device, group, markerSuppliesIndex, state) :
                    new TonerStatusFact(device, markerSuppliesIndex, state));

        // device toner status
        facts.add(group != null ?
                new DeviceTonerStatusFact(device, group, state) :
                    new DeviceTonerStatusFact(device, state));

        return facts;
    }

    /**
     * Event must have source type Pair<Device, Integer>; otherwise a runtime
     * exception will be thrown.
     * @param event
     * @param factAggregator
     * @param deviceManager
     * @return
     */
    public static ConsumablesCommand createConsumablesInfoCommand(
            HistoryPropertyChangeEvent event,
            FactAggregator factAggregator,
            DeviceManager deviceManager) {

        // These are final so that the anonymous command below can capture them.
        final Device device = ((Pair<Device, Integer>)event.getSource()).getFirst();
        final int markerSuppliesIndex = ((Pair<Device, Integer>)event.getSource()).getSecond();
        final Group group = (event.getNewValue() instanceof Group) ? (Group)event.getNewValue() :
            (Group)null;

        // The fact is built only when the command executes, from the device, index and group
        // captured here. The method always returns a new command and never returns null.
        return new AbstractConsumablesAggregateCommand(
                event, factAggregator, deviceManager) {
            @Override
            protected Object createFact() {
                return (group != null) ? new ConsumablesInformationFact(device, group, markerSuppliesIndex) :
                    new ConsumablesInformationFact(device, markerSuppliesIndex);
            }
        };
    }

    public static PropertyChangeEvent createTonerAlertEvent(Device device, Integer markerSuppliesIndex, String code) {
        // The new value is the alert code, not a Group, so any state facts built from this event
        // would be group-less.
        return new PropertyChangeEvent(new Pair<Device, Integer>(device, markerSuppliesIndex), "code", "", code);
    }

    /**
     * Wraps the trouble in the device/index Pair convention. The new value is the group when one
     * is given, and otherwise the trouble descriptor, which createConsumablesStateFacts treats as
     * having no group.
     */
    public static PropertyChangeEvent createDeviceTroubleEvent(DeviceTroubleEvent event, Group group) {
        Pair<Device, Integer> deviceSource = new Pair<Device, Integer>(event.getDevice(), event.getSupplyIndex());
        return new PropertyChangeEvent(deviceSource, "DEVICE_TROUBLE_EVENT", null,
                (group != null ? group : event.getTroubleDescriptor()));
    }

    /**
     * Adds toner low or toner empty commands and facts.
     * @param commands
     * @param deviceTroubleEvent
     * @param group
     * @param tonerLifeCycleDetailsRepository
     * @param factAggregator
     */
    public static void addCommandsOnTroubleOpen(List<ConsumablesCommand> commands,
            DeviceTroubleEvent deviceTroubleEvent, Group group,
            TonerLifeCycleDetailsRepository tonerLifeCycleDetailsRepository,
            FactAggregator factAggregator) {

        // trouble 121 is toner low, otherwise toner empty
        boolean isLow = deviceTroubleEvent.getTroubleDescriptor().getId() == 121;
        // Any id other than 121 is treated as empty.
        String alertCode = isLow ? "MARKER_TONER_LOW" : "MARKER_TONER_EMPTY";

        // The report command built from this alert event is appended ahead of the fact batch, so
        // the list keeps that order.
        PropertyChangeEvent tonerAlertEvent = createTonerAlertEvent(deviceTroubleEvent.getDevice(),
                deviceTroubleEvent.getSupplyIndex(), alertCode);

        // toner low, empty report command
        commands.add((isLow) ?
                new TonerLowCommand(deviceTroubleEvent.getTime().getTime(), tonerAlertEvent, tonerLifeCycleDetailsRepository) :
                new TonerEmptyCommand(deviceTroubleEvent.getTime().getTime(), tonerAlertEvent, tonerLifeCycleDetailsRepository));

        // facts
        ConsumablesState consumablesState = isLow ? ConsumablesState.LOW : ConsumablesState.EMPTY;
        // State facts use LOW or EMPTY and are scoped to the group when one is given.
        Collection<Object> facts =
            createConsumablesStateFacts(
                    createDeviceTroubleEvent(deviceTroubleEvent, group),
                    consumablesState);

        // Detail and summary facts are added only when there is a group; without one, the batch
        // holds just the state facts.
        if (group != null) {
            Collection<Group> groups = new HashSet<Group>(Arrays.asList(group));
            // The latest entry for this device and supply gives the toner type for the summary
            // facts.
            TonerLifeCycleDetails details =
                tonerLifeCycleDetailsRepository.getLastAdded(deviceTroubleEvent.getDevice().getId(),
                        deviceTroubleEvent.getSupplyIndex());

            if (isLow) {
                facts.add(new TonerLowFact(deviceTroubleEvent.getDevice(), group, details,
                        deviceTroubleEvent.getTime().getTime()));

                facts.add(TonerLifeCycleDetailsSummaryFact.
                        createOnLow(groups, details.getTonerType(), deviceTroubleEvent.getTime()));
            } else {
                // TonerEmptyFact is built without a group, unlike TonerLowFact.
                facts.add(new TonerEmptyFact(deviceTroubleEvent.getDevice(), details,
                        deviceTroubleEvent.getTime().getTime()));

                facts.add(TonerLifeCycleDetailsSummaryFact.
                        createOnEmpty(groups, details.getTonerType(), deviceTroubleEvent.getTime()));
            }
        }

        // adds composite fact command
        commands.add(new CompositeFactCommand(facts, factAggregator));
    }
}
