/*
 * Chart controller for the forecast details report, parameterized with the toner life-cycle
 * command; all behaviour comes from the generic base.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.proactive.details;

import com.samsung.dpd.sirius.report.consumables.mvc.TonerLifeCycleDetailsChartCommand;
import com.samsung.dpd.sirius.report.mvc.ReportChartController;

public class ConsumablesForecastDetailsChartController extends ReportChartController<TonerLifeCycleDetailsChartCommand> {
}
