/*
 * Declares storage for toner life cycle entries beyond the generic identifiable repository:
 * per-device listing and bulk delete, lookup of a supply slot's entry, and three stage setters,
 * each taking an id, a date and a page count.
 */
package com.samsung.dpd.sirius.report.consumables.historical.details;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.report.consumables.common.IdentifiableRepository;

import java.util.Date;
import java.util.List;

public interface TonerLifeCycleDetailsRepository
        extends IdentifiableRepository<Long, TonerLifeCycleDetails> {

    void deleteAll(Device device);

    TonerLifeCycleDetails getLastAdded(long deviceId, int markerSuppliesIndex);

    List<TonerLifeCycleDetails> getAll(long deviceId);

    void setTonerLow(Long id, Date date, Long value);

    void setTonerEmpty(Long id, Date date, Long value);

    void setTonerReplacement(Long id, Date date, Long value);
}
