/*
 * Combines lookup by Long id, page-scoped summary listing and per-group lookup into one repository
 * type for GroupRegistration records.
 */
package com.samsung.dpd.sirius.dashboard;

import com.samsung.dpd.sirius.report.consumables.common.IdentifiableRepository;
import com.samsung.dpd.sirius.report.device.aggregate.current.summary.GroupSummaryRepository;
import com.samsung.dpd.sirius.report.device.common.GroupIdentifiableRepository;

public interface GroupRegistrationRepository
        extends IdentifiableRepository<Long, GroupRegistration>,
        GroupSummaryRepository<GroupRegistration>, GroupIdentifiableRepository<GroupRegistration> {
}
