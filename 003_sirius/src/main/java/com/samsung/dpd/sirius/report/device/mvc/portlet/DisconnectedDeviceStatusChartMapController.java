package com.samsung.dpd.sirius.report.device.mvc.portlet;

import com.samsung.dpd.sirius.report.mvc.ReportChartMapController;

/**
 * Disconnected devices status
 */

public class DisconnectedDeviceStatusChartMapController extends ReportChartMapController<GroupPeriodChartCommand> {

}
