/*
 * Registers the forecast details report type through the base plugin, passing its identifiers,
 * display name and HTML page path; the last two constructor arguments are null.
 */
package com.samsung.dpd.sirius.report.consumables.proactive.details;

import com.samsung.dpd.sirius.report.BaseReportTypePlugin;

public class ConsumablesForecastDetailsReportType extends BaseReportTypePlugin {
    public ConsumablesForecastDetailsReportType() {
        super("consumablesforecastdetails", "Consumables forecast details report", "consumablesproactive", "/core/report/consumables/consumablesForecastDetailsReport.html", null, null);
    }
}
