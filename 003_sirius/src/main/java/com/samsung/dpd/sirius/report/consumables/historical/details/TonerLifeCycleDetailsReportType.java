/*
 * Describes the toner life cycle details report to the report framework through fixed constructor
 * arguments, including its HTML page path, with the two trailing arguments left null.
 */
package com.samsung.dpd.sirius.report.consumables.historical.details;

import com.samsung.dpd.sirius.report.BaseReportTypePlugin;

public class TonerLifeCycleDetailsReportType extends BaseReportTypePlugin {

    public TonerLifeCycleDetailsReportType() {
        super(
                "tonerlifecycledetails",
                "Toner life cycle details report",
                "consumableshistorical",
                "/core/report/consumables/tonerLifeCycleDetailsReport.html",
                null,
                null);
    }
}
