/*
 * Binds the shared report chart controller to CurrentTroublesCommand, adding no behaviour.
 */
package com.samsung.dpd.sirius.report.trouble.mvc.portlet;

import com.samsung.dpd.sirius.report.mvc.ReportChartController;

public class CurrentTroublesChartController extends
        ReportChartController<CurrentTroublesCommand> {

}
