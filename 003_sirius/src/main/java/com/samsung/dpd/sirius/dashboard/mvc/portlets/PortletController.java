/*
 * Renders any instantiated dashboard portlet. Spring binds the request into a
 * DashboardPortletIndexCommand, and its index picks the instance from the setter-injected
 * PortletInstanceManager. The portlet's view name and params object become the ModelAndView, with
 * the params under the key "plugin". Only instantiated portlets can be served here, since nothing
 * falls back to a lookup by portlet type.
 */
package com.samsung.dpd.sirius.dashboard.mvc.portlets;

import com.samsung.dpd.sirius.dashboard.Portlet;
import com.samsung.dpd.sirius.dashboard.PortletInstanceManager;
import com.samsung.dpd.sirius.dashboard.mvc.DashboardPortletIndexCommand;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * Common portlet controller.
 * 
 */
public class PortletController extends AbstractCommandController {

    private PortletInstanceManager portletInstanceManager;

    public void setPortletInstanceManager(
            PortletInstanceManager portletInstanceManager) {
        this.portletInstanceManager = portletInstanceManager;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors)
            throws Exception {
        DashboardPortletIndexCommand arg = (DashboardPortletIndexCommand)command;
        Portlet p = portletInstanceManager.getPortlet(arg.getIndex());
        return new ModelAndView(p.getView(), "plugin", p.getParams());
    }

}
