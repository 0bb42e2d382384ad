/*
 * Subclasses the dashboard portlet controller for the device status portlet, adding nothing.
 */
package com.samsung.dpd.sirius.report.device.mvc.portlet;

import com.samsung.dpd.sirius.dashboard.mvc.portlets.PortletController;

public class DeviceStatusPortletController extends PortletController {

}
