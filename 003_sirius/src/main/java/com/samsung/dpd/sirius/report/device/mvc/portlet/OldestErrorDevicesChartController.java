/*
 * Binds the report chart controller to GroupPeriodChartCommand, adding no members.
 */
package com.samsung.dpd.sirius.report.device.mvc.portlet;

import com.samsung.dpd.sirius.report.mvc.ReportChartController;

public class OldestErrorDevicesChartController extends ReportChartController<GroupPeriodChartCommand> {

}
