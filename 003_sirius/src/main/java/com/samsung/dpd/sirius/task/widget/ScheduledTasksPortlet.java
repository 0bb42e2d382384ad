/*
 * Dashboard portlet definition for the scheduled tasks widget. The public constructor fixes the
 * data, view, title, icon and settings addresses, along with the localisation key for the
 * portlet's name. create returns a fresh instance with those defaults. A single state string
 * serves both as the portlet's state and as what getParams returns, so stored state is the
 * parameter text that callers see.
 */
package com.samsung.dpd.sirius.task.widget;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.dashboard.AbstractPortlet;
import com.samsung.dpd.sirius.dashboard.Portlet;

public class ScheduledTasksPortlet extends AbstractPortlet {

    private String state;

    public ScheduledTasksPortlet() {
        super("/core/task/portlet/getScheduledTasksPortlet.djs",
                "./task/portlet/scheduledPortletView",
                I18NKeys.CORE_TASK_SCHEDULE_PORTLET_NAME.name(),
                "/core/task/portlet/getScheduledTasksPortletTitle.djs",
                "/core/images/dashboard/title_disconnected.gif",
                "./task/portlet/scheduledPortletSettingsView",
                "syncthru-portlet-icon-scheduled-tasks",
                "/core/task/portlet/getScheduledTasksPortletSettings.djs");

    }

    /**
     * Lets subclasses supply their own addresses and views while reusing this state handling.
     */
    protected ScheduledTasksPortlet(String portletDataUrl,
                                    String portletViewName,
                                    String portletName,
                                    String titleUrl,
                                    String titleIcon,
                                    String settingsView,
                                    String portletIconCls,
                                    String portletSettingsUrl) {
        super(portletDataUrl, portletViewName, portletName, titleUrl, titleIcon, settingsView, portletIconCls, portletSettingsUrl);
    }

    /**
     * The new instance does not copy this one's state; it starts with null state and the default
     * addresses.
     */
    @Override
    public Portlet create() {
        return new ScheduledTasksPortlet();
    }

    @Override
    public String getClassName() {
        return ScheduledTasksPortlet.class.getName();
    }

    @Override
    public Object getParams() {
        return state;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public void setState(String state) {
        this.state = state;
    }

}
