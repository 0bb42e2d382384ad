/*
 * Contract for fetching usage records of type T for one group or several groups between a start
 * and an end calendar, plus join and group-removal support.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.report.analysis.JoinableDataRepository;
import com.samsung.dpd.sirius.report.device.common.GroupRemovableRepository;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public interface TotalUsageAnalysisRepository<T> extends JoinableDataRepository, GroupRemovableRepository {
    List<T> getRecords(long groupId, Calendar startDate, Calendar endDate);

    List<T> getRecords(Collection<Long> groupIds, Calendar startDate, Calendar endDate);
}
