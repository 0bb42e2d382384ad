/*
 * Dashboard portlet for the oldest error devices chart. GroupPeriodPortlet handles its group and
 * period state, and this class adds its paths, copy method and class name.
 */
package com.samsung.dpd.sirius.report.device.mvc.portlet;

import com.samsung.dpd.sirius.dashboard.Portlet;

public class OldestErrorDevicesPortlet extends GroupPeriodPortlet {

    /**
     * Supplies the script URLs, view paths, icon style and title image for the error portlet.
     */
    public OldestErrorDevicesPortlet(String name) {
        super(name,
                "/core/report/device/portlet/getOldestErrorDevicesPortletTitle.djs",
                "/core/report/device/portlet/oldestErrorDevicesPortlet.djs",
                "./report/device/portlet/oldestErrorDevicesPortletVew",
                "/core/report/device/portlet/oldestErrorDevicesPortletConfigure.djs",
                "./report/device/portlet/oldestErrorDevicesPortletConfigureVew",
                "syncthru-portlet-icon-error", "/core/images/dashboard/title_error.gif");

    }

    /**
     * Returns a new instance with the same name; current params are not passed to it.
     */
    @Override
    public Portlet create() {
        return new OldestErrorDevicesPortlet(getName());
    }

    @Override
    public String getClassName() {
        return OldestErrorDevicesPortlet.class.getName();
    }
}
