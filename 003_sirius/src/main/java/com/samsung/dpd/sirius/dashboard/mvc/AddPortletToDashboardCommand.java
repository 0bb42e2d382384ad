package com.samsung.dpd.sirius.dashboard.mvc;

/**
 * A portlet to place on the client's dashboard: its class name and, when given, its state.
 */
public class AddPortletToDashboardCommand {

    private String name = "";
    private String state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
