package com.samsung.dpd.sirius.dashboard.mvc.portlets;

import com.samsung.dpd.sirius.dashboard.Portlet;
import com.samsung.dpd.sirius.dashboard.PortletInstanceManager;
import com.samsung.dpd.sirius.dashboard.PortletManager;
import com.samsung.dpd.sirius.dashboard.PortletType;
import com.samsung.dpd.sirius.dashboard.mvc.DashboardPortletIndexCommand;
import com.samsung.dpd.sirius.utils.mvc.AbstractLocaleController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * Common portlet controller.
 * Used to configure portlet view
 *
 */
public class PortletConfigureController extends AbstractLocaleController {
	private final PortletManager portletManager;
	private final PortletInstanceManager portletInstanceManager;

	/**
	 * Both managers are needed: one for placed instances, one for portlet types not yet placed.
	 */
	public PortletConfigureController(PortletManager portletManager, PortletInstanceManager portletInstanceManager) {
		this.portletManager = portletManager;
		this.portletInstanceManager = portletInstanceManager;
	}

	@Override
	protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		DashboardPortletIndexCommand arg = (DashboardPortletIndexCommand)command;
		// if there is index for instantiated portlet, use it, otherwise, get non-instantiated one
		final Portlet p = arg.getIndex() != null ?
				portletInstanceManager.getPortlet(arg.getIndex()) :
				portletManager.getPortlet(new PortletType(arg.getName()));
		// Params are fetched once and the same object is both handed to processParams and put in
		// the model. A second getParams call may build a new object, as
		// DeviceGroupManagerPortlet's does, and would drop changes made by subclasses.
		Object params = p.getParams();
		// allow children to add parameters
		processParams(params, request);
		return new ModelAndView(p.getConfigureView(), "plugin", params);
	}

	/**
	 * a place to process parameters by child controllers
	 * nothing to do for default <code>PortletConfigureController</code> implementation
	 */
	protected void processParams(Object params, HttpServletRequest request) {
	}

}
