/*
 * Adds a portlet of the requested class name to the current dashboard page and answers in JSON. It
 * looks the portlet up in the PortletManager and takes the state from the command when one is
 * given. The PortletInstanceManager then adds it, and the stored instance is reloaded to learn the
 * row and column it was given. Each failing step answers with a result value and stops.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.DashboardMisc;
import com.samsung.dpd.sirius.dashboard.Portlet;
import com.samsung.dpd.sirius.dashboard.PortletInstance;
import com.samsung.dpd.sirius.dashboard.PortletInstanceManager;
import com.samsung.dpd.sirius.dashboard.PortletManager;
import com.samsung.dpd.sirius.dashboard.PortletType;
import com.samsung.dpd.sirius.dashboard.PortletView;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.logging.Logger;

import org.springframework.web.servlet.ModelAndView;

public class AddPortletToDashboardController extends AbstractDashboardCommandController {

    private static final Logger LOGGER = Logger.getLogger(AddPortletToDashboardController.class.getName());

    private PortletManager portletManager;

    private PortletInstanceManager portletInstanceManager;

    public void setPortletManager(final PortletManager portletManager) {
        this.portletManager = portletManager;
    }

    public void setPortletInstanceManager(final PortletInstanceManager portletInstanceManager) {
        this.portletInstanceManager = portletInstanceManager;
    }

    @Override
    protected ModelAndView handle(Long pageId, Object command) throws Exception {

        final AddPortletToDashboardCommand cmd = (AddPortletToDashboardCommand) command;
        // An empty name fails at once, without touching either manager.
        if (cmd.getName().isEmpty()) {
            LOGGER.warning("invalid params: empty name");
            return new ModelAndView(new BaseJsonView(), "result", "failed");
        }

        final Portlet portletWithClassName = portletManager.getPortlet(new PortletType(cmd.getName()));

        // A missing portlet is reported as "no changes" rather than "failed".
        if (portletWithClassName == null) {
            LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "no changes: no portlet with name: " + cmd.getName());
            return new ModelAndView(new BaseJsonView(), "result", "no changes");
        }

        // The command's state replaces the portlet's own only when one is given, and it is set
        // before adding so the new instance stores it.
        if (cmd.getState() != null) {
            portletWithClassName.setState(cmd.getState());
        }

        final Long instanceId = portletInstanceManager.add(pageId, portletWithClassName);
        if (instanceId == null) {
            LOGGER.warning("add portlet failed: portlet: " + portletWithClassName.toString());
            return new ModelAndView(new BaseJsonView(), "result", "failed");
        }
        // The instance is reloaded because its position is chosen inside add and only the id comes
        // back.
        PortletInstance portletInstance = portletInstanceManager.getPortletInstance(instanceId);
        if (portletInstance == null) {
            LOGGER.warning("no portlet instance: instanceId: " + instanceId);
            return new ModelAndView(new BaseJsonView(), "result", "failed");
        }

        final ModelAndView modelAndView = new ModelAndView(new BaseJsonView(), "result", "ok");
        // The response joins the instance's id and layout with the portlet returned by the
        // manager.
        modelAndView.addObject("plugin", new PortletView(portletInstance.getInstanceId().longValue(),
                portletWithClassName, portletInstance.getRow(), portletInstance.getColumn(), portletInstance.isMinimized()));
        return modelAndView;
    }
}
