/*
 * Adds no members; it binds ReportChartMapController to ConsumablesStatusCommand.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.current.portlet;

import com.samsung.dpd.sirius.report.mvc.ReportChartMapController;

public class ConsumablesStatusChartMapController extends ReportChartMapController<ConsumablesStatusCommand> {
}
