/*
 * Renders the main view of the dashboard portlet instance at a given index. Spring binds the
 * request into a DashboardPortletIndexCommand, and handle uses its index to fetch the instance
 * from the setter-injected PortletInstanceManager. It returns that portlet's own view name, with
 * its params object in the model under the key "plugin". The manager must be injected before any
 * request arrives.
 */
package com.samsung.dpd.sirius.dashboard.mvc.portlets;

import com.samsung.dpd.sirius.dashboard.Portlet;
import com.samsung.dpd.sirius.dashboard.PortletInstanceManager;
import com.samsung.dpd.sirius.dashboard.mvc.DashboardPortletIndexCommand;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class DeviceGroupManagerPortletController extends AbstractCommandController {

	private static final String CLASS_NAME = DeviceGroupManagerPortletController.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

	private PortletInstanceManager portletInstanceManager;

	public void setPortletInstanceManager(PortletInstanceManager portletInstanceManager) {
		this.portletInstanceManager = portletInstanceManager;
	}

	@Override
	protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		DashboardPortletIndexCommand dashboardCommand = (DashboardPortletIndexCommand)command;
		// If the lookup returns null, the next line fails with a NullPointerException.
		Portlet portlet = portletInstanceManager.getPortlet(dashboardCommand.getIndex());
		return new ModelAndView(portlet.getView(), "plugin", portlet.getParams());
	}

}
