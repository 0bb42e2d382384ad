/*
 * Declares the peak-usage summary queries over a date range, for either one device group or an
 * explicit set of devices, returning untyped row lists.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.report.analysis.JoinableDataRepository;
import com.samsung.dpd.sirius.report.device.common.GroupRemovableRepository;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public interface PeakUsageRepository extends JoinableDataRepository, GroupRemovableRepository {

	List getPeakUsageSummary(long groupId, Calendar startDate, Calendar endDate);

	List getPeakUsageSummary(Collection<Long> deviceIds, Calendar startDate, Calendar endDate);
}
