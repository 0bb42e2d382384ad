/*
 * Turns markerSupplies history changes on a device into one composite consumables command. The
 * constructor subscribes to the device manager. For each new supply of a supported consumables
 * type, the level is compared with the old list entry at the same index. Each real change gets a
 * per-supply level event keyed by a (device, index) pair. A rising level counts as an install:
 * toner supplies then get a replacement command and install commands are added. Otherwise toner
 * supplies get a level life cycle aggregate command, plus an optional info command. If the old
 * list is missing or empty, the device-add command runs first as a lazy install.
 */
package com.samsung.dpd.sirius.report.consumables;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.DeviceListChangeEvent;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeListener;
import com.samsung.dpd.sirius.report.consumables.command.CompositeConsumablesCommand;
import com.samsung.dpd.sirius.report.consumables.command.ConsumablesCommand;
import com.samsung.dpd.sirius.report.consumables.command.ConsumablesCommandCreator;
import com.samsung.dpd.sirius.report.consumables.command.TonerLevelLifeCycleAggregateCommand;
import com.samsung.dpd.sirius.report.consumables.command.TonerReplacementCommand;
import com.samsung.dpd.sirius.report.consumables.current.CurrentMisc;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetailsRepository;
import com.samsung.dpd.sirius.report.consumables.proactive.details.TonerLevelLifeCycleReportRepository;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Logger;

/**
 * Listener which reacts on marker supplies change
 */
public class PropertyChangeListenerImpl implements HistoryPropertyChangeListener {

    private static final Logger LOGGER = Logger.getLogger(PropertyChangeListenerImpl.class.getName());

    private final TonerLifeCycleDetailsRepository detailsRepository;
    private final TonerLevelLifeCycleReportRepository levelRepository;
    private final FactAggregator factAggregator;
    private final DeviceManager deviceManager;
    private final TroubleRepository troubleRepository;

    /**
     * Fields are set before registering with the device manager, so a change delivered right after
     * registration sees them populated.
     */
    public PropertyChangeListenerImpl(final TonerLifeCycleDetailsRepository detailsRepository,
                                      final TonerLevelLifeCycleReportRepository levelRepository,
                                      final FactAggregator factAggregator,
                                      final DeviceManager deviceManager,
                                      final TroubleRepository troubleRepository) {
        this.detailsRepository = detailsRepository;
        this.levelRepository = levelRepository;
        this.factAggregator = factAggregator;
        this.deviceManager = deviceManager;
        this.troubleRepository = troubleRepository;
        deviceManager.addHistoryPropertyChangeListener(this);
    }

    @Override
    public void historyPropertyChange(HistoryPropertyChangeEvent evt) {
        // create and execute command
        ConsumablesCommand command = null;
        // Only the markerSupplies property is handled; any other name leaves command null, and the
        // event is logged and dropped.
        if (evt.getPropertyName().equals("markerSupplies")) {
            command = createMarkerSuppliesCommand(evt);
        }
        if (command == null) {
            LOGGER.finest("unsupported event: " + evt + ", propertyName: " + evt.getPropertyName());
            return;
        }
        LOGGER.finest("event: " + evt + ", " +
                "propertyName: " + evt.getPropertyName() + ", " +
                "command: " + command);
        command.execute();
    }

    /**
     * The event's source is a Pair of device and supply index, and its old and new values are
     * single levels rather than lists, so downstream commands work on one supply at a time.
     */
    private HistoryPropertyChangeEvent createMarkerSuppliesLevelChangeEvent(final Device device,
                                                                            final Integer i,
                                                                            final Integer oldLevel,
                                                                            final Integer newLevel,
                                                                            final Calendar time) {
        return new HistoryPropertyChangeEvent(new Pair<Device, Integer>(device, i),
                "markerSupplies", oldLevel, newLevel, time);
    }

    /**
     * Returns null when there is nothing to run; the casts assume both values are lists of
     * MarkerSupplies.
     */
    private ConsumablesCommand createMarkerSuppliesCommand(HistoryPropertyChangeEvent evt) {
        final Device device = (Device) evt.getSource();
        final List<MarkerSupplies> markerSuppliesNew = (List<MarkerSupplies>) evt.getNewValue();
        final List<MarkerSupplies> markerSuppliesOld = (List<MarkerSupplies>) evt.getOldValue();

        // Null or empty new lists stop here, before any lazy install is attempted.
        if (markerSuppliesNew == null) {
            LOGGER.warning("No new value, device: " + device);
            return null;
        }

        LOGGER.finest("markerSuppliesNew size: " + markerSuppliesNew.size());
        if (markerSuppliesNew.isEmpty()) {
            LOGGER.warning("Empty values, device: " + device);
            return null;
        }

        // it means that we have lazy install of new device
        if (markerSuppliesOld == null || markerSuppliesOld.isEmpty()) {
            LOGGER.finest("Lazy installed device, device: " + device);

            // mimic the real install of the device, the same logic used on the normal install
            // will be executed
            DeviceListChangeListenerImpl.createCommand(new DeviceListChangeEvent(deviceManager,
                    DeviceListChangeEvent.Type.ADD, device, evt.getTime()),
                    detailsRepository, factAggregator, troubleRepository).execute();
        }

        final List<ConsumablesCommand> commands = new ArrayList<ConsumablesCommand>();

        // i is the position in the new list and is also used to index the old list and the device.
        // Every continue increments it first, so indexes stay aligned.
        int i = 0;
        for (final MarkerSupplies newSupplies : markerSuppliesNew) {
            // check consumables type
            if (!CurrentMisc.isConsumablesTypeSupported(CurrentMisc.getMarkerSuppliesConsumablesType(newSupplies))) {
                i++;
                continue;
            }

            // The old level is read only when the old list is long enough. For example, with 2 old
            // entries and 3 new ones, index 2 gets a null old level.
            final Integer oldLevel = (markerSuppliesOld != null && markerSuppliesOld.size() > i) ?
                    markerSuppliesOld.get(i).getMarkerSuppliesLevel() : null;
            final Integer newLevel = newSupplies.getMarkerSuppliesLevel();

            LOGGER.finest("i: " + i + ", " +
                    "newLevel: " + newLevel + ", " +
                    "oldLevel: " + oldLevel);

            // check new level
            if (newLevel == null || newLevel < 0) {
                i++;
                continue;
            }

            // check old level
            if (oldLevel != null) {
                // skip unsupported
                if (oldLevel < 0) {
                    i++;
                    continue;
                }

                // skip same values
                if (oldLevel.equals(newLevel)) {
                    i++;
                    continue;
                }
            }

            final HistoryPropertyChangeEvent markerSuppliesLevelChangeEvent = createMarkerSuppliesLevelChangeEvent(
                    device, i, oldLevel, newLevel, evt.getTime());

            // check if this is a consumables install
            final boolean isInstall = oldLevel != null && newLevel > oldLevel;

            // toner replacement or toner level life cycle command
            final ConsumablesCommand tonerReplacementCommand;
            // Only toner supplies get a replacement or life cycle command. Other supported types
            // still reach the install or info branch below.
            if (CurrentMisc.isMarkerSuppliesTypeToner(device, i)) {
                tonerReplacementCommand = isInstall ?
                        new TonerReplacementCommand(evt.getTime().getTime(), markerSuppliesLevelChangeEvent,
                                detailsRepository) :

                        new TonerLevelLifeCycleAggregateCommand(markerSuppliesLevelChangeEvent, factAggregator,
                                detailsRepository, levelRepository);
            } else {
                tonerReplacementCommand = null;
            }

            if (tonerReplacementCommand != null) {
                commands.add(tonerReplacementCommand);
            }

            if (isInstall) {
                ConsumablesCommandCreator.addConsumablesInstallCommands(commands, markerSuppliesLevelChangeEvent,
                        factAggregator, deviceManager);
            } else {
                final ConsumablesCommand consumablesInfoCommand = ConsumablesCommandCreator.
                        createConsumablesInfoCommand(markerSuppliesLevelChangeEvent, factAggregator, deviceManager);

                if (consumablesInfoCommand != null) {
                    commands.add(consumablesInfoCommand);
                }
            }

            i++;
        }

        // Null here makes historyPropertyChange log the event as unsupported, even if the lazy
        // install command has already executed.
        return !commands.isEmpty() ? new CompositeConsumablesCommand(commands) : null;
    }

}
