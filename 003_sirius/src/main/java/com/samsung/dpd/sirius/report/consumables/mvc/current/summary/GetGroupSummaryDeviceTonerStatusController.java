/*
 * Group summary controller for device toner status; the base class does the work, and this
 * subclass names only the view.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.current.summary;

import com.samsung.dpd.sirius.dashboard.mvc.AbstractGroupSummaryController;
import com.samsung.dpd.sirius.dashboard.mvc.DashboardSettingsCommand;
import com.samsung.dpd.sirius.report.consumables.aggregate.current.summary.GroupSummaryDeviceTonerStatusEx;

import org.springframework.web.servlet.ModelAndView;

public class GetGroupSummaryDeviceTonerStatusController extends AbstractGroupSummaryController<GroupSummaryDeviceTonerStatusEx, DashboardSettingsCommand> {
    /**
     * Declared final, so subclasses cannot change the view; each call returns a new ModelAndView
     * for the groupsSummaryDeviceTonerStatus template.
     */
    protected final ModelAndView createModelAndView() {
        return new ModelAndView("report/consumables/groupsSummaryDeviceTonerStatus");
    }
}
