package com.samsung.dpd.sirius.report.device.mvc.portlet;

import com.samsung.dpd.sirius.dashboard.mvc.portlets.PortletController;

/**
 * Disconnected Device Status.
 */
public class DisconnectedDeviceStatusPortletController extends PortletController {

}
