/*
 * Marks objects that can return a DetailedUsageHistoryReportCommand.UsageUnit.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;

public interface UsageUnitable {
  DetailedUsageHistoryReportCommand.UsageUnit getUsageUnit();
}
