package com.samsung.dpd.sirius.dashboard.mvc;

/**
 * The new state (its configured parameters) of a portlet of the dashboard, by its instance id.
 */
public class ConfigureDashboardPortletCommand extends DashboardPortletIndexCommand {

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
