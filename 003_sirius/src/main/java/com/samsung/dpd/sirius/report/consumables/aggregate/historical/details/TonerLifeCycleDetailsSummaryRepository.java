package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.event.TonerLifeCycleEventType;

import java.util.Calendar;
import java.util.Map;

/**
 * The numbers of toner installs, lows, empties and replacements of a group in a period
 */
public interface TonerLifeCycleDetailsSummaryRepository {

    Map<TonerLifeCycleEventType, Long> getTotalNumber(Long groupId, TonerType tonerType, Calendar from, Calendar to);

    long getTotalNumber(Long groupId, TonerType tonerType, TonerLifeCycleEventType eventType, Calendar from,
                        Calendar to);
}
