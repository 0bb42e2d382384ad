/*
 * Deletes all toner life cycle details records for the device carried by a device list change
 * event. No per-toner record is needed, so the details lookup is overridden to return null.
 */
package com.samsung.dpd.sirius.report.consumables.command;

import com.samsung.dpd.sirius.device.event.DeviceListChangeEvent;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetailsRepository;

import java.beans.PropertyChangeEvent;
import java.util.Date;

public class TonerRemoveAllCommand extends AbstractConsumablesReportCommand {
    public TonerRemoveAllCommand(Date date, PropertyChangeEvent event, TonerLifeCycleDetailsRepository repository) {
        super(date, event, repository);
    }

    @Override protected TonerLifeCycleDetails getTonerLifeCycleDetails() {
        return null;
    }

    @Override public boolean isValid() {
        return true;
    }

    @Override public void execute() {
        // The event source must be a DeviceListChangeEvent, or this cast throws
        // ClassCastException.
        DeviceListChangeEvent source = (DeviceListChangeEvent) getEvent().getSource();
        getRepository().deleteAll(source.getDevice());
    }

    @Override public String toString() {
        return "event: toner remove all, date: " + ConsumablesMisc.getDate(getDate());
    }
}
