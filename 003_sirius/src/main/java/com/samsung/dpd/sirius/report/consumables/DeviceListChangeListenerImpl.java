package com.samsung.dpd.sirius.report.consumables;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.DeviceListChangeEvent;
import com.samsung.dpd.sirius.device.event.DeviceListChangeListener;
import com.samsung.dpd.sirius.report.consumables.command.ConsumablesCommand;
import com.samsung.dpd.sirius.report.consumables.command.ConsumablesCommandCreator;
import com.samsung.dpd.sirius.report.consumables.command.TonerInstallAllCommand;
import com.samsung.dpd.sirius.report.consumables.command.TonerRemoveAllCommand;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetailsRepository;
import com.samsung.dpd.sirius.trouble.TroubleRepository;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Listener of the device list: an added device that has its groups gets the life cycles of its toners and the state
 * and information of its consumables (with its open toner troubles), a removed one loses its toner life cycles
 */
public class DeviceListChangeListenerImpl implements DeviceListChangeListener {

    private static final Logger LOGGER = Logger.getLogger(DeviceListChangeListenerImpl.class.getName());

    private final TonerLifeCycleDetailsRepository detailsRepository;
    private final FactAggregator factAggregator;
    private final TroubleRepository troubleRepository;

    public DeviceListChangeListenerImpl(TonerLifeCycleDetailsRepository detailsRepository,
                                        FactAggregator factAggregator, DeviceManager deviceManager,
                                        TroubleRepository troubleRepository) {
        this.detailsRepository = detailsRepository;
        this.factAggregator = factAggregator;
        this.troubleRepository = troubleRepository;
        deviceManager.addDeviceListChangeListener(this);
    }

    @Override
    public void deviceListChanged(DeviceListChangeEvent event) {
        if (event.getEventType() == DeviceListChangeEvent.Type.ADD && event.getDevice().getGroups().isEmpty()) {
            // a new device: its groups come after, and its first marker supplies reading installs its toners
            LOGGER.finest("Device groups info not ready, device: " + event.getDevice());
            return;
        }
        ConsumablesCommand command = createCommand(event, detailsRepository, factAggregator, troubleRepository);
        LOGGER.finest("event: " + event.getEventType() + ", device: " + event.getDevice());
        if (command.isValid()) {
            command.execute();
        }
    }

    /**
     * The command of a device list change; that of an addition installs the toners first, then creates and runs the
     * commands of the consumables found installed
     */
    public static ConsumablesCommand createCommand(final DeviceListChangeEvent event,
                                                   final TonerLifeCycleDetailsRepository detailsRepository,
                                                   final FactAggregator factAggregator,
                                                   final TroubleRepository troubleRepository) {
        PropertyChangeEvent wrapper = new PropertyChangeEvent(event, event.getEventType().name(), null, null);
        if (event.getEventType() == DeviceListChangeEvent.Type.REMOVE) {
            return new TonerRemoveAllCommand(event.getTime().getTime(), wrapper, detailsRepository);
        }
        return new TonerInstallAllCommand(event.getTime().getTime(), wrapper, detailsRepository) {
            @Override
            public void execute() {
                super.execute();
                List<ConsumablesCommand> commands = new ArrayList<ConsumablesCommand>();
                ConsumablesCommandCreator.addConsumablesInstallAllCommands(commands, event.getDevice(), null,
                        factAggregator, event.getSource(), detailsRepository, troubleRepository, event.getTime());
                for (ConsumablesCommand command : commands) {
                    if (command.isValid()) {
                        command.execute();
                    }
                }
            }
        };
    }
}
