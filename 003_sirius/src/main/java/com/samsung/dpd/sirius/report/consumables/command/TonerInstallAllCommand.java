/*
 * Adds a fresh toner life-cycle details entry for each toner supply of a device taken from a
 * device-list change event. The event source here is a DeviceListChangeEvent, not a Pair. The
 * details lookup is therefore overridden, and the base getDevice, which casts to Pair, does not
 * apply to this command.
 */
package com.samsung.dpd.sirius.report.consumables.command;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.event.DeviceListChangeEvent;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.current.CurrentMisc;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetailsRepository;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies;

import java.beans.PropertyChangeEvent;
import java.util.Date;

public class TonerInstallAllCommand extends AbstractConsumablesReportCommand {

    public TonerInstallAllCommand(Date date, PropertyChangeEvent event, TonerLifeCycleDetailsRepository repository) {
        super(date, event, repository);
    }

    @Override
     protected TonerLifeCycleDetails getTonerLifeCycleDetails() {
        Device d = ((DeviceListChangeEvent)getEvent().getSource()).getDevice();

        // This always looks up supply index 0, whatever the device's toner positions are.
        return getRepository().getLastAdded(d.getId(), 0);
    }

    @Override
    public boolean isValid() {
        Device d = ((DeviceListChangeEvent)getEvent().getSource()).getDevice();

        // Valid only when the device reports a supplies list. execute iterates that list directly,
        // so callers must check isValid first.
        return d.getMarkerSupplies() != null;
    }

    @Override
    public void execute() {
        Device d = ((DeviceListChangeEvent)getEvent().getSource()).getDevice();

        // i counts every supply, not only toner, so each entry is keyed by the supply's position.
        // For example, supplies [non-toner, toner] add one entry, for index 1.
        int i = 0;
        for(MarkerSupplies ms : d.getMarkerSupplies()) {
            if (CurrentMisc.isMarkerSuppliesTypeToner(ms.getMarkerSuppliesType())) {
                getRepository().add(ConsumablesMisc.createTonerLifeCycleDetails(getDate(), d, i));
            }

            i++;
        }
    }

    @Override
    public String toString() {
        return new StringBuilder().
                append("event: toner install all, date: ").
                append(ConsumablesMisc.getDate(getDate())).
                toString();
    }
}
