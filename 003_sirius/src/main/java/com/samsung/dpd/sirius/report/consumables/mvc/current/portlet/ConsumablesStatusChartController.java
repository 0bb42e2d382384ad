/*
 * Adds no members; it binds ReportChartController to ConsumablesStatusCommand.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.current.portlet;

import com.samsung.dpd.sirius.report.mvc.ReportChartController;

public class ConsumablesStatusChartController extends ReportChartController<ConsumablesStatusCommand> {
}
