/*
 * Turns a toner level change into a level fact for the fact aggregator, then uses the stored level
 * history since the current toner was installed to derive a replacement date, which it submits as
 * a forecast fact. The event source is a pair of device and marker supply index, read once in the
 * constructor and used by both createFact and postProcess. postProcess expects the
 * TonerLevelLifeCycleFact built by createFact. It returns quietly, logging at finest, when the
 * details record, the level history or the replacement infos are missing.
 */
package com.samsung.dpd.sirius.report.consumables.command;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.aggregate.proactive.details.ConsumablesForecastDetailsFact;
import com.samsung.dpd.sirius.report.consumables.aggregate.proactive.details.TonerLevelLifeCycleFact;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetailsRepository;
import com.samsung.dpd.sirius.report.consumables.proactive.details.TonerLevelLifeCycleReportRepository;
import com.samsung.dpd.sirius.report.consumables.proactive.details.TonerReplacementInfo;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

public class TonerLevelLifeCycleAggregateCommand extends AbstractConsumablesAggregateCommand {
    private static final Logger LOGGER = Logger.getLogger(TonerLevelLifeCycleAggregateCommand.class.getName());

    private TonerLifeCycleDetailsRepository detailsRepository;
    private TonerLevelLifeCycleReportRepository levelRepository;
    private Device device;
    private Integer index;

    public TonerLevelLifeCycleAggregateCommand(HistoryPropertyChangeEvent event,
                                               FactAggregator factAggregator,
                                               TonerLifeCycleDetailsRepository detailsRepository,
                                               TonerLevelLifeCycleReportRepository levelRepository) {
        super(event, factAggregator, null);
        this.detailsRepository = detailsRepository;
        this.levelRepository = levelRepository;
        // Both fields are fixed here for the command's lifetime, so later changes to the event
        // source are not seen.
        device = getDeviceAndIndex().getFirst();
        index = getDeviceAndIndex().getSecond();
    }

    private Pair<Device, Integer> getDeviceAndIndex() {
        // The element types are unchecked, so a pair holding other types fails at the field
        // assignments in the constructor rather than here.
        return (Pair<Device, Integer>) getEvent().getSource();
    }

    @Override protected Object createFact() {
        // The index must lie within the device's marker supplies list, or get throws.
        MarkerSupplies markerSupplies = device.getMarkerSupplies().get(index);
        // The new value must be an Integer, and its long value becomes the fact's level; a null
        // value throws at longValue.
        Integer levelPercent = (Integer) getEvent().getNewValue();
        return new TonerLevelLifeCycleFact(device, ConsumablesMisc.getTonerType(markerSupplies.getColor()),
                getEvent().getTime(), levelPercent.longValue());
    }

    @Override protected void postProcess(Object fact) {
        TonerLevelLifeCycleFact f = (TonerLevelLifeCycleFact) fact;
        // A null result means no details record exists for this device and index, which the log
        // message ties to a deleted device whose event was postponed.
        TonerLifeCycleDetails details = detailsRepository.getLastAdded(device.getId(), index);
        if (details == null) {
            LOGGER.finest("no details (deleted device postponed event process), deviceId: " + device.getId() +
                    ", index: " + index);
            return;
        }

        // period starts just before the day the toner was installed
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(details.getTonerInstalledDate());
        ConsumablesMisc.cleanTime(fromCalendar);
        // The one-millisecond step puts the lower bound in the previous day, so a level recorded
        // at the very start of the install day lies after it.
        fromCalendar.add(Calendar.MILLISECOND, -1);
        // The period ends at the time of the fact just built, so only levels up to this event are
        // read.
        Pair<Date, Date> period = new Pair<Date, Date>(fromCalendar.getTime(), f.getTime().getTime());
        List list = levelRepository.getList(device.getId(), f.getTonerType(), period.getFirst(),
                period.getSecond());
        if (list.isEmpty()) {
            LOGGER.finest("no life cycle info, deviceId: " + device.getId() +
                    ", details: " + details + ", tonerType: " + f.getTonerType() + ", period: " +
                    ConsumablesMisc.getPeriod(period));
            return;
        }

        // The raw list from the repository is passed through unchanged to build the replacement
        // infos.
        List<TonerReplacementInfo> replacementInfos = ConsumablesMisc.createReplacementInfos(list);
        if (replacementInfos.isEmpty()) {
            LOGGER.finest("no replacement infos");
            return;
        }

        // Only the first replacement info is used, and any others are ignored.
        TonerReplacementInfo replacementInfo = replacementInfos.get(0);
        Date replacementDate = replacementInfo.getReplacementDate();

        LOGGER.finest("info: " + replacementInfo + ", replacementDate: " + ConsumablesMisc.getDate(replacementDate));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(replacementDate);
        // The toner type comes from the details record rather than from the fact's colour-derived
        // type. The date is wrapped in a Calendar in the default time zone.
        ConsumablesForecastDetailsFact logicFact = new ConsumablesForecastDetailsFact(device, details.getTonerType(), calendar);
        LOGGER.finest("process forecast fact: " + logicFact);
        // The forecast fact goes to the same aggregator this command was constructed with.
        getFactAggregator().processFact(logicFact);
    }

    @Override public String toString() {
        return "event: " + getEvent();
    }
}
