/*
 * Group summary controller for disconnected device status, typed to
 * GroupSummaryDisconnectedDeviceStatusEx and DashboardSettingsCommand. It inherits everything
 * except its view name.
 */
package com.samsung.dpd.sirius.report.device.mvc;

import com.samsung.dpd.sirius.dashboard.mvc.AbstractGroupSummaryController;
import com.samsung.dpd.sirius.dashboard.mvc.DashboardSettingsCommand;
import com.samsung.dpd.sirius.report.device.aggregate.details.summary.GroupSummaryDisconnectedDeviceStatusEx;

import org.springframework.web.servlet.ModelAndView;

public class GetGroupSummaryDisconnectedDeviceStatusController
        extends AbstractGroupSummaryController<GroupSummaryDisconnectedDeviceStatusEx, DashboardSettingsCommand> {

    @Override
    protected final ModelAndView createModelAndView() {
        return new ModelAndView("report/device/groupsSummaryDisconnectedDeviceStatus");
    }
}
