/*
 * Read access to stored toner-level readings filtered by device, toner type and date range; the
 * Hibernate implementation builds one set of filters for both methods.
 */
package com.samsung.dpd.sirius.report.consumables.proactive.details;

import com.samsung.dpd.sirius.report.consumables.TonerType;

import java.util.Date;
import java.util.List;

/**
 * TonerLevelLifeCycle reports repository
 */
public interface TonerLevelLifeCycleReportRepository {
    long getTotalNumber(final Long deviceId, final TonerType tonerType, final Date startDate, final Date endDate);

    List<TonerLevelLifeCycle> getList(final Long deviceId, final TonerType tonerType, final Date startDate, final Date endDate);
}
