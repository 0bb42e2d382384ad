/*
 * Prepares the configuration view for one usage status portlet. It looks up the portlet by index
 * and treats its params as a UsageStatusCommand. It then fills in the group name from the device
 * repository before passing the command to the view as "plugin". An unavailable portlet gets its
 * params unchanged, and an unknown group leaves the name empty.
 */
package com.samsung.dpd.sirius.report.usage.mvc.portlet;

import com.samsung.dpd.sirius.dashboard.Portlet;
import com.samsung.dpd.sirius.dashboard.PortletInstanceManager;
import com.samsung.dpd.sirius.dashboard.mvc.DashboardPortletIndexCommand;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.Group;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class UsageStatusPortletConfigureController extends AbstractCommandController {
    private static final String CLASS_NAME = UsageStatusPortletConfigureController.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

    /**
     * Both collaborators are injected through the setters below and must be set before handle
     * runs.
     */
    private PortletInstanceManager portletInstanceManager;
    private DeviceRepository deviceRepository;

    public void setPortletInstanceManager(PortletInstanceManager portletInstanceManager) {
        this.portletInstanceManager = portletInstanceManager;
    }


    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest httpServletRequest,
                                  HttpServletResponse httpServletResponse,
                                  Object command,
                                  BindException bindException) throws Exception {
        DashboardPortletIndexCommand cmd = (DashboardPortletIndexCommand) command;
        Portlet portlet = portletInstanceManager.getPortlet(cmd.getIndex());
        Object params = portlet.getParams();

        if (!portlet.isAvailable()) {
            LOGGER.warning("portlet with index: " + cmd.getIndex() + " is not available");
            return new ModelAndView(portlet.getConfigureView(), "plugin", params);
        }

        // Assumes the portlet at this index returns a UsageStatusCommand from getParams; any other
        // type throws ClassCastException.
        UsageStatusCommand usageStatusCommand = (UsageStatusCommand) params;
        // Cleared first so that an unknown group shows an empty name instead of the one held in
        // the command.
        usageStatusCommand.setGroupName("");
        Group group = deviceRepository.getGroup(usageStatusCommand.getGroupId());
        if (group == null) {
            LOGGER.finest("no group, id: " + usageStatusCommand.getGroupId());
            return new ModelAndView(portlet.getConfigureView(), "plugin", usageStatusCommand);
        }

        usageStatusCommand.setGroupName(group.getName());
        return new ModelAndView(portlet.getConfigureView(), "plugin", usageStatusCommand);
    }
}
