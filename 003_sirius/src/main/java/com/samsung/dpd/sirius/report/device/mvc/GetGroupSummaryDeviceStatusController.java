/*
 * Group summary controller for device status, typed to GroupSummaryDeviceStatusEx and
 * DashboardSettingsCommand. All behaviour is inherited except the view it renders into.
 */
package com.samsung.dpd.sirius.report.device.mvc;

import com.samsung.dpd.sirius.dashboard.mvc.AbstractGroupSummaryController;
import com.samsung.dpd.sirius.dashboard.mvc.DashboardSettingsCommand;
import com.samsung.dpd.sirius.report.device.aggregate.current.summary.GroupSummaryDeviceStatusEx;

import org.springframework.web.servlet.ModelAndView;

public class GetGroupSummaryDeviceStatusController
        extends AbstractGroupSummaryController<GroupSummaryDeviceStatusEx, DashboardSettingsCommand> {

    @Override
    protected final ModelAndView createModelAndView() {
        return new ModelAndView("report/device/groupsSummaryDeviceStatus");
    }
}
