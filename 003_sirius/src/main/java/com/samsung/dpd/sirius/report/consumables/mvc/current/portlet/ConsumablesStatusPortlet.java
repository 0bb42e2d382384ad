/*
 * Defines the consumables status dashboard portlet and hands the base class its title and content
 * scripts, configuration script, views and icons. setState reads the group id, group name and
 * detailed flag from a state string, falling back to defaults, and stores each as a string in the
 * inherited params map. getParams parses those strings back into a ConsumablesStatusPortletView.
 * So setState must run before getParams: if the group id entry is absent, Long.parseLong receives
 * null and throws NumberFormatException.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.current.portlet;

import com.samsung.dpd.sirius.dashboard.AbstractMapParamsPortlet;
import com.samsung.dpd.sirius.dashboard.DashboardMisc;
import com.samsung.dpd.sirius.dashboard.Portlet;

public class ConsumablesStatusPortlet extends AbstractMapParamsPortlet {
    private static final String GROUP_ID_PARAM = "groupId";
    private static final String GROUP_NAME_PARAM = "groupName";
    private static final String DETAILED_PARAM = "detailed";

    /**
     * Defaults used when the state string lacks a key, so an unconfigured portlet shows group 1
     * under the name "All", not detailed.
     */
    private static final long DEFAULT_GROUP_ID = 1;
    private static final String DEFAULT_GROUP_NAME = "All";
    private static final boolean DEFAULT_DETAILED = false;

    public ConsumablesStatusPortlet(String name) {
        super(
                name,
                "/core/report/consumables/portlet/getConsumablesStatusPortletTitle.djs",
                "/core/report/consumables/portlet/ConsumablesStatusPortlet.djs",
                "./report/consumables/portlet/ConsumablesStatusPortletVew",
                "/core/report/consumables/portlet/ConsumablesStatusPortletConfigure.djs",
                "./report/consumables/portlet/ConsumablesStatusPortletConfigureVew",
                "syncthru-portlet-icon-consumables",
                "/core/images/dashboard/title_consumables.gif");
    }

    /**
     * Makes a new portlet of this type that carries only this one's name; params are not copied
     * here.
     */
    public Portlet create() {
        return new ConsumablesStatusPortlet(getName());
    }

    public Object getParams() {
        return new ConsumablesStatusPortletView(
                Long.parseLong(params.get(GROUP_ID_PARAM)),
                params.get(GROUP_NAME_PARAM),
                Boolean.parseBoolean(params.get(DETAILED_PARAM)));
    }

    /**
     * Each value is stored through String.valueOf, so getParams must parse it again: for example,
     * a default group id of 1 is stored as "1" and read back as 1L.
     */
    public void setState(String state) {
        params.put(GROUP_ID_PARAM, String.valueOf(DashboardMisc.parseLong(state, GROUP_ID_PARAM, DEFAULT_GROUP_ID)));
        params.put(GROUP_NAME_PARAM, String.valueOf(DashboardMisc.parseString(state, GROUP_NAME_PARAM, DEFAULT_GROUP_NAME)));
        params.put(DETAILED_PARAM, String.valueOf(DashboardMisc.parseBoolean(state, DETAILED_PARAM , DEFAULT_DETAILED)));
    }

    public String getClassName() {
        return ConsumablesStatusPortlet.class.getName();
    }
}
