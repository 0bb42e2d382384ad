package com.samsung.dpd.sirius.report.device.lifecycle.analysis.mvc;

import com.samsung.dpd.sirius.report.mvc.ReportChartController;

/**
 * The class body is empty, so all behaviour is inherited and bound to LifecycleGraphCommand.
 */
public class LifecycleGraphController extends ReportChartController<LifecycleGraphCommand> {
}
