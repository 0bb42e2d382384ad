package com.samsung.dpd.sirius.report.device.mvc.portlet;

import com.samsung.dpd.sirius.report.mvc.ReportChartController;

/**
 * Disconnected Device Status.
 */
public class DisconnectedDeviceStatusChartController extends ReportChartController<GroupPeriodChartCommand> {

}
