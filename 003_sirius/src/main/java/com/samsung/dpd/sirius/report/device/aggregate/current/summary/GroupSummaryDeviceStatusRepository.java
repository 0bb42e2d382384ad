/*
 * Combines paged reading of group summaries in their Ex form with group-keyed storage of the plain
 * summary type.
 */
package com.samsung.dpd.sirius.report.device.aggregate.current.summary;

import com.samsung.dpd.sirius.report.device.common.GroupIdentifiableRepository;

public interface GroupSummaryDeviceStatusRepository 
    extends GroupSummaryRepository<GroupSummaryDeviceStatusEx>
    , GroupIdentifiableRepository<GroupSummaryDeviceStatus>
{
}
