/*
 * Defines a report type plugin whose constructor hands fixed strings and an HTML page path to
 * BaseReportTypePlugin, leaving the last two arguments null.
 */
package com.samsung.dpd.sirius.report.consumables.current;

import com.samsung.dpd.sirius.report.BaseReportTypePlugin;

public class ConsumablesInformationReportType extends BaseReportTypePlugin
{
    public ConsumablesInformationReportType() {
        super("consumablesinformation",
              "Consumables information report",
              "consumablescurrent",
              "/core/report/consumables/consumablesInformationReport.html",
              null, null);
    }

}
