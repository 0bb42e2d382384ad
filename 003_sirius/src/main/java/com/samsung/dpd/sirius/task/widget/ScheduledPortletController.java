/*
 * Scheduled-tasks portlet controller that adds nothing to the inherited PortletController
 * behaviour.
 */
package com.samsung.dpd.sirius.task.widget;

import com.samsung.dpd.sirius.dashboard.mvc.portlets.PortletController;

public class ScheduledPortletController extends PortletController {

}
