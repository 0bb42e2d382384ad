/*
 * Dashboard controller for the usage status portlet; all its behavior is inherited.
 */
package com.samsung.dpd.sirius.report.usage.mvc.portlet;

import com.samsung.dpd.sirius.dashboard.mvc.portlets.PortletController;

public class UsageStatusPortletController extends PortletController {
}
