/*
 * Chart controller for the historical summary, bound to the toner life-cycle command type; all
 * behaviour comes from the generic base controller.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.historical.summary;

import com.samsung.dpd.sirius.report.consumables.mvc.TonerLifeCycleDetailsChartCommand;
import com.samsung.dpd.sirius.report.mvc.ReportChartController;

public class TonerLifeCycleChartController extends ReportChartController<TonerLifeCycleDetailsChartCommand> {
}
