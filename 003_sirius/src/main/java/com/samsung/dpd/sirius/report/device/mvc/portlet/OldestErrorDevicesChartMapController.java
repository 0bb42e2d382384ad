/*
 * Binds the report chart map controller to GroupPeriodChartCommand, adding no members.
 */
package com.samsung.dpd.sirius.report.device.mvc.portlet;

import com.samsung.dpd.sirius.report.mvc.ReportChartMapController;

public class OldestErrorDevicesChartMapController extends ReportChartMapController<GroupPeriodChartCommand> {

}
