/*
 * Device status dashboard portlet that keeps its settings as strings in the inherited params map.
 * setState parses a saved state string into groupId and groupName entries. getParams turns those
 * entries into a DeviceStatusCommand, so setState must run before getParams.
 */
package com.samsung.dpd.sirius.report.device.mvc.portlet;

import com.samsung.dpd.sirius.dashboard.AbstractMapParamsPortlet;
import com.samsung.dpd.sirius.dashboard.DashboardMisc;
import com.samsung.dpd.sirius.dashboard.Portlet;

public class DeviceStatusPortlet extends AbstractMapParamsPortlet {

    private static final String GROUP_ID_PARAM = "groupId";
    private static final String GROUP_NAME_ID_PARAM = "groupName";
    /**
     * Used when the state has no groupId; group 1 is also the group that gets the default name
     * "All".
     */
    private static final int DEFAULT_GROUP_ID = 1;
    private static final String DEFAULT_GROUP_NAME = "All";

    public DeviceStatusPortlet(String name) {
        super(name,
                "/core/report/device/portlet/getDeviceStatusPortletTitle.djs",
                "/core/report/device/portlet/deviceStatusPortlet.djs",
                "./report/device/portlet/deviceStatusPortletVew",
                "/core/report/device/portlet/deviceStatusPortletConfigure.djs",
                "./report/device/portlet/deviceStatusPortletConfigureVew",
                "syncthru-portlet-icon-device", "/core/images/dashboard/title_device.gif");

    }

    @Override
    public Portlet create() {
        return new DeviceStatusPortlet(getName());
    }

    @Override
    public Object getParams() {
        return new DeviceStatusCommand(Long.decode(params.get(GROUP_ID_PARAM)),
                params.get(GROUP_NAME_ID_PARAM), null, null);
    }

    /**
     * Returns the saved name if present. Otherwise it returns "All" for group 1 and "" for any
     * other group, e.g. groupId 7 with no name gives "". It needs groupId already stored in
     * params.
     */
    private String parseGroupName(String state) {
        String groupName = DashboardMisc.parseString(state, GROUP_NAME_ID_PARAM, "");
        if (groupName.isEmpty()) {
            long groupId = Long.decode(params.get(GROUP_ID_PARAM));
            return (groupId == 1) ? DEFAULT_GROUP_NAME : "";
        }
        return groupName;
    }

    /**
     * The group id is stored first because parseGroupName reads it back from params to choose the
     * default name.
     */
    @Override
    public void setState(String state) {

        params.put(GROUP_ID_PARAM, String.valueOf(
                DashboardMisc.parseInt(state, GROUP_ID_PARAM, DEFAULT_GROUP_ID)));
        params.put(GROUP_NAME_ID_PARAM,
                String.valueOf(parseGroupName(state)));
    }

    @Override
    public String getClassName() {
        return DeviceStatusPortlet.class.getName();
    }
}
