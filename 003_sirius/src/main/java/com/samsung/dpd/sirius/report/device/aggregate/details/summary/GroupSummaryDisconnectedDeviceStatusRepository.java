/*
 * Binds the generic group summary repository to disconnected-device summary rows, giving callers a
 * distinct type to depend on.
 */
package com.samsung.dpd.sirius.report.device.aggregate.details.summary;

import com.samsung.dpd.sirius.report.device.aggregate.current.summary.GroupSummaryRepository;

public interface GroupSummaryDisconnectedDeviceStatusRepository extends GroupSummaryRepository<GroupSummaryDisconnectedDeviceStatusEx> {

}
