/*
 * Fixes the record type of TotalUsageAnalysisRepository to GroupUsageDayRecord, adding no methods.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.report.usage.aggregate.GroupUsageDayRecord;

public interface TotalUsageHistoryRepository extends TotalUsageAnalysisRepository<GroupUsageDayRecord> {
}
