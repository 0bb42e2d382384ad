/*
 * Adds no members; it binds ReportChartController to TonerLifeCycleDetailsChartCommand.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.historical.details;

import com.samsung.dpd.sirius.report.consumables.mvc.TonerLifeCycleDetailsChartCommand;
import com.samsung.dpd.sirius.report.mvc.ReportChartController;

public class TonerLifeCycleDetailsChartController extends ReportChartController<TonerLifeCycleDetailsChartCommand> {
}
