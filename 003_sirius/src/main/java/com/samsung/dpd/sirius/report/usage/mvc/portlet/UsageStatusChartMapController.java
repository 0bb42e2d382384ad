package com.samsung.dpd.sirius.report.usage.mvc.portlet;

import com.samsung.dpd.sirius.report.mvc.ReportChartMapController;

/**
 * Binds the generic report chart map controller to UsageStatusCommand and adds no behavior.
 */
public class UsageStatusChartMapController
        extends ReportChartMapController<UsageStatusCommand> {
}
