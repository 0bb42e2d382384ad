/*
 * Dashboard portlet for disconnected device status. GroupPeriodPortlet handles its group and
 * period state, so this class supplies its script, view and icon paths, its own copy method and
 * its class name.
 */
package com.samsung.dpd.sirius.report.device.mvc.portlet;

import com.samsung.dpd.sirius.dashboard.Portlet;

/**
 * Disconnected Device Status.
 */
public class DisconnectedDeviceStatusPortlet extends GroupPeriodPortlet {

    /**
     * Passes the title, content and configure script URLs, the view and configure view paths, an
     * icon style and a title image to the base portlet.
     */
    public DisconnectedDeviceStatusPortlet(String name) {
        super(name,
                "/core/report/device/portlet/getDisconnectedDeviceStatusPortletTitle.djs",
                "/core/report/device/portlet/disconnectedDeviceStatusPortlet.djs",
                "./report/device/portlet/disconnectedDeviceStatusPortletVew",
                "/core/report/device/portlet/disconnectedDeviceStatusPortletConfigure.djs",
                "./report/device/portlet/disconnectedDeviceStatusPortletConfigureVew",
                "syncthru-portlet-icon-disconnected", "/core/images/dashboard/title_disconnected.gif");

    }

    /**
     * Returns a new instance with the same name; params set on this one are not passed along.
     */
    @Override
    public Portlet create() {
        return new DisconnectedDeviceStatusPortlet(getName());
    }

    @Override
    public String getClassName() {
        return DisconnectedDeviceStatusPortlet.class.getName();
    }
}
