package com.samsung.dpd.sirius.dashboard.mvc;

/**
 * A portlet of the client's dashboard by its instance id (index), or a portlet not placed yet by its class name.
 */
public class DashboardPortletIndexCommand {

    private Long index;
    private String name;

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "index: " + index + ", name: " + name;
    }
}
