package com.samsung.dpd.sirius.dashboard;

/**
 * The kind of a portlet, named by the class name of the portlet it makes.
 */
public class PortletType {
    private final String className;

    public PortletType(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    @Override
    public String toString() {
        return className;
    }
}
