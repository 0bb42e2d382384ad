/*
 * Generic report chart-map controller, typed to take a LifecycleGraphCommand.
 */
package com.samsung.dpd.sirius.report.device.lifecycle.analysis.mvc;

import com.samsung.dpd.sirius.report.mvc.ReportChartMapController;

public class LifecycleChartMapController extends ReportChartMapController<LifecycleGraphCommand> {
}
