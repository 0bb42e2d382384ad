/*
 * Wraps a TonerLifeCycleDetailsRepository so that changes to a toner entry also notify registered
 * HistoryPropertyChangeListeners. Low, empty and replacement changes go to the repository first
 * and the event follows; for removals the event fires before the rows are deleted. A replacement
 * closes the old entry and fires a replacement event carrying the pages printed since install. It
 * then adds a fresh entry, which in turn fires an install event. The DeviceManager is used only to
 * read the device's current page counter during replacement.
 */
package com.samsung.dpd.sirius.report.consumables.historical.details;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeListener;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.event.PropertyChangeEventCreator;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

public class TonerLifeCycleDetailsManagerImpl implements TonerLifeCycleDetailsManager  {

    private static final Logger LOGGER =
            Logger.getLogger(TonerLifeCycleDetailsManagerImpl.class.getName());
    
    /**
     * A Vector keeps registration order, so listeners are called in the order they were added. A
     * listener added twice is called twice, and one remove drops only one copy.
     */
    private Collection<HistoryPropertyChangeListener> listeners
            = new Vector<HistoryPropertyChangeListener>();

    private TonerLifeCycleDetailsRepository tonerLifeCycleDetailsRepository;
    private DeviceManager deviceManager;

    /**
     * Both collaborators are needed. Every data method goes through the repository, and the
     * replacement path dereferences deviceManager.
     */
    public TonerLifeCycleDetailsManagerImpl(TonerLifeCycleDetailsRepository tonerLifeCycleDetailsRepository,
                                            DeviceManager deviceManager) {
        this.tonerLifeCycleDetailsRepository = tonerLifeCycleDetailsRepository;
        this.deviceManager = deviceManager;
    }

    private void notifyTonerInstall(TonerLifeCycleDetails details, Calendar date) {
        this.notify(
                PropertyChangeEventCreator.createTonerInstallEvent(
                        details,
                        date));
    }

    private void notifyTonerLow(TonerLifeCycleDetails details, Calendar date) {
        this.notify(
                PropertyChangeEventCreator.createTonerLowEvent(
                        details,
                        date));
    }

    private void notifyTonerEmpty(TonerLifeCycleDetails details, Calendar date) {
        this.notify(
                PropertyChangeEventCreator.createTonerEmptyEvent(
                        details,
                        date));
    }

    private void notifyTonerRemove(Long id, Calendar date) {
        this.notify(
                PropertyChangeEventCreator.createTonerRemoveEvent(
                        id,
                        date));
    }

    /**
     * Fires one remove event per entry, all with the same timestamp. An empty list fires nothing.
     */
    private void notifyTonerRemove(List<TonerLifeCycleDetails> lifeCycleDetailsList,
                                        Calendar date) {
        for (TonerLifeCycleDetails details : lifeCycleDetailsList) {
            Long id = details.getId();
            this.notifyTonerRemove(id, date);
        }
    }

    @Override
    public Long add(TonerLifeCycleDetails tonerLifeCycleDetails) {
        // The repository assigns the id, which is set back on the object so that both the install
        // event and the caller see it.
        Long id = this.tonerLifeCycleDetailsRepository.add(tonerLifeCycleDetails);
        tonerLifeCycleDetails.setId(id);

        Calendar date = Calendar.getInstance();
        Date updatedDate = tonerLifeCycleDetails.getTonerInstalledDate();
        // Calendar.setTime throws on null, so the installed date must be set before adding. That
        // exception would come after the row is already saved.
        date.setTime(updatedDate);
        this.notifyTonerInstall(tonerLifeCycleDetails, date);

        return id;
    }

    @Override
    public void delete(Long id) {
        {
            // The event is fired before the delete and stamped with the current time, so listeners
            // run while the row still exists.
            Calendar date = Calendar.getInstance();
            this.notifyTonerRemove(id, date);
        }
        this.tonerLifeCycleDetailsRepository.delete(id);
    }

    @Override
    public void deleteAll(Device device) {
        long deviceId = device.getId();
        // Read before the bulk delete, because afterwards getAll would find nothing to report.
        List<TonerLifeCycleDetails> lifeCycleDetailsList
                = this.getAll(deviceId);
        {
            Calendar date = Calendar.getInstance();
            this.notifyTonerRemove(lifeCycleDetailsList, date);
        }
        this.tonerLifeCycleDetailsRepository.deleteAll(device);
    }

    @Override
    public TonerLifeCycleDetails get(Long id) {
        return this.tonerLifeCycleDetailsRepository.get(id);
    }

    @Override
    public TonerLifeCycleDetails getLastAdded(long deviceId, int markerSuppliesIndex) {
        return this.tonerLifeCycleDetailsRepository.getLastAdded(
                deviceId,
                markerSuppliesIndex);
    }

    @Override
    public List<TonerLifeCycleDetails> getAll(long deviceId) {
        return this.tonerLifeCycleDetailsRepository.getAll(deviceId);
    }

    @Override
    public void set(TonerLifeCycleDetails newDetails) {
        this.tonerLifeCycleDetailsRepository.set(newDetails);
    }

    @Override
    public void setTonerLow(Long id, Date tonerLowDate,
                            Long pageCountFromInstallToLow) {
        this.tonerLifeCycleDetailsRepository.setTonerLow(
                id,
                tonerLowDate,
                pageCountFromInstallToLow);
        Calendar date = Calendar.getInstance();
        date.setTime(tonerLowDate);
        // Re-read after the update so the event carries the stored low date and page count rather
        // than the caller's values.
        TonerLifeCycleDetails details =
                this.tonerLifeCycleDetailsRepository.get(id);
        this.notifyTonerLow(details, date);
    }

    @Override
    public void setTonerEmpty(Long id, Date tonerEmptyDate,
                              Long pageCountFromLowToEmpty) {
        this.tonerLifeCycleDetailsRepository.setTonerEmpty(
                id,
                tonerEmptyDate,
                pageCountFromLowToEmpty);
        // As with setTonerLow, a null date throws here, after the repository write has already
        // happened.
        Calendar date = Calendar.getInstance();
        date.setTime(tonerEmptyDate);
        TonerLifeCycleDetails details =
                this.tonerLifeCycleDetailsRepository.get(id);
        this.notifyTonerEmpty(details, date);
    }

    private void notify(HistoryPropertyChangeEvent evt) {
        // Listeners run synchronously on the caller's thread. An exception from one listener stops
        // the rest and propagates to the method that changed the data.
        for (HistoryPropertyChangeListener listener : listeners) {
            listener.historyPropertyChange(evt);
        }
    }

    /**
     * Runs after the repository has stored the replacement, so get returns the entry with its
     * replaced date set.
     */
    private void notifyTonerReplacement(Long id, Date tonerReplacedDate) {
        TonerLifeCycleDetails details = this.get(id);
        // A missing entry or device ends here with only a warning. No event is fired and no new
        // entry is added, although the replaced date is already stored.
        if (details == null) {
            LOGGER.warning("No entry, id: " + String.valueOf(id));
            return;
        }
        Device device = this.deviceManager.getDevice(details.getDeviceId());
        if (device == null) {
            LOGGER.warning("No device, id: " + String.valueOf(details.getDeviceId()));
            return;
        }
        Long pageCountFromEmptyToReplace = null;
        Long pagesPrinted = device.getPagesPrinted();
        Long pagesPrintedOnInstall = details.getTotalPageCountOnInstall();
        // Example: a counter of 12500 and an install count of 10000 give 2500. A counter of 300
        // against 10000 gives -9700, which is logged and turned into null.
        if (pagesPrinted != null && pagesPrintedOnInstall != null) {
            pageCountFromEmptyToReplace = pagesPrinted - pagesPrintedOnInstall;
            if (pageCountFromEmptyToReplace < 0) {
                LOGGER.warning("Negative value, delta: " +
                        String.valueOf(pageCountFromEmptyToReplace) +
                        ", pagesPrinted: " +
                        String.valueOf(pagesPrinted) +
                        ", pagesPrintedOnInstall: " +
                        String.valueOf(pagesPrintedOnInstall));
                pageCountFromEmptyToReplace = null;
            }
        } else {
            LOGGER.warning("Unsupported values"
                    + ", device: "
                    + String.valueOf(device)
                    + ", details: "
                    + String.valueOf(details)
                    + ", pagesPrinted: "
                    + String.valueOf(pagesPrinted)
                    + ", pagesPrintedOnInstall: "
                    + String.valueOf(pagesPrintedOnInstall));
        }
        // Throws on a null replacement date, after the old entry has already been closed.
        Calendar date = Calendar.getInstance();
        date.setTime(tonerReplacedDate);
        this.notify(
                PropertyChangeEventCreator.createTonerReplacementEvent(
                        details,
                        pageCountFromEmptyToReplace,
                        date));
        // The replaced toner starts a new life cycle entry
        TonerLifeCycleDetails newDetails = ConsumablesMisc.createTonerLifeCycleDetails(
                tonerReplacedDate,
                details.getDeviceId(),
                details.getMarkerSuppliesIndex(),
                details.getTonerType(),
                pagesPrinted);
        // add stores the new entry and fires TONER_INSTALL, so one replacement emits a replacement
        // event followed by an install event. The old entry now has a replaced date, so it no
        // longer matches getLastAdded's open-entry query.
        this.add(newDetails);
    }

    @Override
    public void setTonerReplacement(Long id, Date tonerReplacedDate,
                                    Long pageCountFromEmptyToReplace) {
        // The caller's page count is what gets stored. The event carries the delta that
        // notifyTonerReplacement computes separately.
        this.tonerLifeCycleDetailsRepository.setTonerReplacement(
                id,
                tonerReplacedDate,
                pageCountFromEmptyToReplace);

        this.notifyTonerReplacement(
                id,
                tonerReplacedDate);
    }

    @Override
    public void addHistoryPropertyChangeListener(HistoryPropertyChangeListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeHistoryPropertyChangeListener(HistoryPropertyChangeListener listener) {
        this.listeners.remove(listener);
    }
}
