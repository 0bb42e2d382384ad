/*
 * Binds the shared report chart map controller to CurrentTroublesCommand, adding no behaviour.
 */
package com.samsung.dpd.sirius.report.trouble.mvc.portlet;

import com.samsung.dpd.sirius.report.mvc.ReportChartMapController;

public class CurrentTroublesChartMapController extends
        ReportChartMapController<CurrentTroublesCommand> {

}
