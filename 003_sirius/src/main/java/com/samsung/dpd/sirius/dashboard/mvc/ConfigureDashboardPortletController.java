package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.PortletInstanceManager;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * Updates the state of one portlet instance, chosen by the command's index, and answers in JSON.
 * Unlike the dashboard base controllers it resolves no page id. It first checks through the
 * PortletInstanceManager that the instance exists, answering "no changes" when the lookup returns
 * null, and only then calls config.
 */
public class ConfigureDashboardPortletController extends AbstractCommandController {

    private static final String CLASS_NAME = ConfigureDashboardPortletController.class.getName();

    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

    private PortletInstanceManager portletInstanceManager;

    public void setPortletInstanceManager(PortletInstanceManager portletInstanceManager) {
        this.portletInstanceManager = portletInstanceManager;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request,
            HttpServletResponse response, Object command, BindException errors)
            throws Exception {

        ConfigureDashboardPortletCommand cmd = (ConfigureDashboardPortletCommand) command;

        if (portletInstanceManager.getPortlet(cmd.getIndex()) == null) {
            LOGGER.warning("no portlet with index:" + cmd.getIndex());
            return new ModelAndView(new BaseJsonView(), "result", "no changes");
        }

        // Binding errors are not inspected; the command's index and state go to config as bound.
        portletInstanceManager.config(cmd.getIndex(), cmd.getState());
        return new ModelAndView(new BaseJsonView(), "result", "ok");
    }

}
