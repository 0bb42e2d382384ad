/*
 * Adds nothing to PeakUsageReportCommand; it gives the total usage history controllers their own
 * command type.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

public class TotalUsageHistoryReportCommand extends PeakUsageReportCommand {
}
