/*
 * Builds HistoryPropertyChangeEvent objects for toner and consumables changes, each from a fixed
 * type string, a source object, a null third argument and the given date. The manager calls these
 * methods and hands the results to its listeners. The source object differs from event to event,
 * so a consumer has to read the type string to know what the source holds.
 */
package com.samsung.dpd.sirius.report.consumables.event;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;
import com.samsung.dpd.sirius.utils.Pair;

import java.util.Calendar;

/**
 * Events creator.
 */
public class PropertyChangeEventCreator {

    /**
     * The source is the whole details entry and the fourth argument is null. The manager fires
     * this after a new entry has received its id, dated to the entry's installed date.
     */
    public static HistoryPropertyChangeEvent createTonerInstallEvent(TonerLifeCycleDetails tonerLifeCycleDetails,
                                                                     Calendar date) {
        return new HistoryPropertyChangeEvent(
                tonerLifeCycleDetails,
                "TONER_INSTALL",
                null,
                null,
                date);
    }

    /**
     * Same shape as the install event. The manager fires it after the low date and page count are
     * stored, using the entry re-read from the repository.
     */
    public static HistoryPropertyChangeEvent createTonerLowEvent(TonerLifeCycleDetails tonerLifeCycleDetails,
                                                                 Calendar date) {
        return new HistoryPropertyChangeEvent(
                tonerLifeCycleDetails,
                "TONER_LOW",
                null,
                null,
                date);
    }

    public static HistoryPropertyChangeEvent createTonerEmptyEvent(TonerLifeCycleDetails tonerLifeCycleDetails,
                                                                   Calendar date) {
        return new HistoryPropertyChangeEvent(
                tonerLifeCycleDetails,
                "TONER_EMPTY",
                null,
                null,
                date);
    }

    /**
     * Unlike the toner events, the source is a Pair of the device and the toner integer, and the
     * device driver group fills the fourth argument.
     */
    public static HistoryPropertyChangeEvent createConsumablesInstallEvent(Device device,
                                                                           Integer toner,
                                                                           Group deviceDriverGroup,
                                                                           Calendar date) {
        return new HistoryPropertyChangeEvent(
                new Pair(device, toner),
                "EVENT_CONSUMABLES_INSTALL",
                null,
                deviceDriverGroup,
                date);
    }

    /**
     * Carries only the entry id as the source. The manager fires it just before the repository
     * delete.
     */
    public static HistoryPropertyChangeEvent createTonerRemoveEvent(Long tonerLifeCycleDetailsId,
                                                                    Calendar date) {
        return new HistoryPropertyChangeEvent(
                tonerLifeCycleDetailsId,
                "TONER_REMOVE",
                null,
                null,
                date);
    }

    /**
     * The only toner event with a non-null fourth argument slot, which holds the page count. That
     * count may itself be null when the manager could not compute a non-negative delta.
     */
    public static HistoryPropertyChangeEvent createTonerReplacementEvent(TonerLifeCycleDetails tonerLifeCycleDetails,
                                                                         Long page,
                                                                         Calendar date) {
        return new HistoryPropertyChangeEvent(
                tonerLifeCycleDetails,
                "TONER_REPLACEMENT",
                null,
                page,
                date);
    }
}
