/*
 * Base for commands that update a TonerLifeCycleDetailsRepository in response to a property-change
 * event whose source is a Pair of device and marker-supplies index. The constructor normalises the
 * date through ConsumablesMisc.createDate and keeps the event and repository. Subclasses read
 * these through the getters and fetch the toner's latest details with getTonerLifeCycleDetails.
 */
package com.samsung.dpd.sirius.report.consumables.command;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetailsRepository;
import com.samsung.dpd.sirius.utils.Pair;

import java.beans.PropertyChangeEvent;
import java.util.Date;

public abstract class AbstractConsumablesReportCommand implements ConsumablesCommand {
    private Date date;
    private PropertyChangeEvent event;
    private TonerLifeCycleDetailsRepository repository;

    public AbstractConsumablesReportCommand(Date date, PropertyChangeEvent event,
            TonerLifeCycleDetailsRepository repository) {
        this.date = ConsumablesMisc.createDate(date);
        this.event = event;
        this.repository = repository;
    }

    protected Date getDate() {
        return date;
    }

    protected Device getDevice() {
        // Unchecked cast: a source that is not a Pair throws ClassCastException here.
        return ((Pair<Device, Integer>)getEvent().getSource()).getFirst();
    }

    protected TonerLifeCycleDetailsRepository getRepository() {
        return repository;
    }

    protected TonerLifeCycleDetails getTonerLifeCycleDetails() {
        Pair<Device, Integer> source = (Pair<Device, Integer>)getEvent().getSource();
        Device d = source.getFirst();
        Integer i = source.getSecond();

        // Looks up by device id and supplies index; for example, the source (device, 2) gives the
        // latest entry for supply 2. Subclasses check the result for null.
        return repository.getLastAdded(d.getId(), i);
    }

    public PropertyChangeEvent getEvent() {
        return event;
    }
}
