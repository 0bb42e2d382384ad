/*
 * Chart controller for the usage status portlet, typed on UsageStatusCommand.
 */
package com.samsung.dpd.sirius.report.usage.mvc.portlet;

import com.samsung.dpd.sirius.report.mvc.ReportChartController;

public class UsageStatusChartController
        extends ReportChartController<UsageStatusCommand> {
}
