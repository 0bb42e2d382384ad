/*
 * Specializes the generic report chart-map controller for toner life cycle chart commands without
 * adding behavior.
 */
package com.samsung.dpd.sirius.report.consumables.mvc;

import com.samsung.dpd.sirius.report.mvc.ReportChartMapController;

public class ConsumablesReportChartMapController extends ReportChartMapController<TonerLifeCycleDetailsChartCommand> {
}
