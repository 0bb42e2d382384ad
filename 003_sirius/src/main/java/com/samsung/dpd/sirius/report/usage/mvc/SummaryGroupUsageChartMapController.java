/*
 * Serves summary group usage chart maps through ReportChartMapController, typed to
 * SummaryGroupUsageChartCommand.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.report.mvc.ReportChartMapController;

public class SummaryGroupUsageChartMapController extends ReportChartMapController<SummaryGroupUsageChartCommand> {

}
