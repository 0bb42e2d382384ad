/*
 * Binds the generic group summary repository contract to toner status rows and adds no methods of
 * its own.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current.summary;

import com.samsung.dpd.sirius.report.device.aggregate.current.summary.GroupSummaryRepository;

public interface GroupSummaryDeviceTonerStatusRepository extends GroupSummaryRepository<GroupSummaryDeviceTonerStatusEx>{

}
