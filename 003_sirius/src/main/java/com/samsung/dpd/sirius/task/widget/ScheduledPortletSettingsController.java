/*
 * Settings controller for the scheduled-tasks portlet. It only forwards the portlet manager and
 * instance manager to PortletConfigureController, which supplies all of its behaviour.
 */
package com.samsung.dpd.sirius.task.widget;

import com.samsung.dpd.sirius.dashboard.PortletInstanceManager;
import com.samsung.dpd.sirius.dashboard.PortletManager;
import com.samsung.dpd.sirius.dashboard.mvc.portlets.PortletConfigureController;

public class ScheduledPortletSettingsController extends PortletConfigureController {

    public ScheduledPortletSettingsController(
            PortletManager portletManager,
            PortletInstanceManager portletInstanceManager) {
        super(portletManager, portletInstanceManager);
    }
}
