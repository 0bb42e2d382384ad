/*
 * Dashboard portlet for current troubles. setState parses a saved state string into a group id and
 * a severity level, stored as strings in params. getParams decodes them back into a
 * CurrentTroublesCommand with no chart size. setState must run before getParams, because decoding
 * a missing entry throws.
 */
package com.samsung.dpd.sirius.report.trouble.mvc.portlet;

import com.samsung.dpd.sirius.dashboard.AbstractMapParamsPortlet;
import com.samsung.dpd.sirius.dashboard.DashboardMisc;
import com.samsung.dpd.sirius.dashboard.Portlet;
import com.samsung.dpd.sirius.trouble.TroubleHistorySeverityLevel;

public class CurrentTroublesPortlet extends AbstractMapParamsPortlet {

    private static final String GROUP_ID_PARAM = "groupId";
    private static final String SEVERITY_ID_PARAM = "severityLevel";

    private static final int DEFAULT_GROUP_ID = 1;
    private static final int DEFAULT_SEVERITY = 1;

    public CurrentTroublesPortlet(String name) {
        super(name, "/core/report/trouble/portlet/getCurrentTroublesPortletTitle.djs",
                "/core/report/trouble/portlet/currentTroublesPortlet.djs", "./trouble/portlet/troubleManagerPortletVew",
                "/core/report/trouble/portlet/currentTroublesPortletConfigure.djs",
                "./trouble/portlet/troubleManagerPortletConfigureVew", "syncthru-portlet-icon-currenttroubles",
                "/core/images/dashboard/title_currenttroubles.gif");
    }

    @Override
    public Portlet create() {
        // The new instance is built from the name only; params set on this instance are not passed
        // on.
        return new CurrentTroublesPortlet(getName());
    }

    @Override
    public Object getParams() {
        return new CurrentTroublesCommand(Long.decode(params.get(GROUP_ID_PARAM)),
                Integer.decode(params.get(SEVERITY_ID_PARAM)), null, null);
    }

    /**
     * Returns 1 for an empty or non-numeric severity. Otherwise the decoded number passes through
     * TroubleHistorySeverityLevel; for example, both 3 and 0x3 decode to 3 before that step.
     */
    private int parseSeverity(String state) {
        String severityStr = DashboardMisc.parseString(state, SEVERITY_ID_PARAM, "");
        try {
            if (severityStr.isEmpty()) {
                return DEFAULT_SEVERITY;
            } else {
                return new TroubleHistorySeverityLevel(Integer.decode(severityStr)).getSeverityLevel();
            }
        } catch (NumberFormatException e) {
            return DEFAULT_SEVERITY;
        }
    }

    @Override
    public void setState(String state) {
        // DEFAULT_GROUP_ID, which is 1, is passed to parseInt as its fallback.
        params.put(GROUP_ID_PARAM, String.valueOf(DashboardMisc.parseInt(state, GROUP_ID_PARAM, DEFAULT_GROUP_ID)));
        params.put(SEVERITY_ID_PARAM, String.valueOf(parseSeverity(state)));
    }

    @Override
    public String getClassName() {
        return CurrentTroublesPortlet.class.getName();
    }


}
