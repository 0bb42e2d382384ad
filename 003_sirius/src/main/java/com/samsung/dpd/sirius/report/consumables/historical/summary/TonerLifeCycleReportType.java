/*
 * Declares the toner life cycle report type by handing fixed strings, an HTML page path and two
 * nulls to the base report-type plugin constructor.
 */
package com.samsung.dpd.sirius.report.consumables.historical.summary;

import com.samsung.dpd.sirius.report.BaseReportTypePlugin;

public class TonerLifeCycleReportType extends BaseReportTypePlugin {

    public TonerLifeCycleReportType() {
        super("tonerlifecycle", "Toner life cycle report", "consumableshistorical",
                "/core/report/consumables/tonerLifeCycleReport.html", null, null);
    }
}
