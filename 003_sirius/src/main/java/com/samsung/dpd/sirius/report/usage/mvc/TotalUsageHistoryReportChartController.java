/*
 * Serves total usage history charts through ReportChartController, typed to
 * TotalUsageHistoryReportCommand.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.report.mvc.ReportChartController;

public class TotalUsageHistoryReportChartController extends ReportChartController<TotalUsageHistoryReportCommand> {

}
