/*
 * Dashboard portlet for the usage status chart; it keeps its configuration as strings in the
 * inherited params map. setState parses a serialized state line into that map and fills defaults
 * for absent keys. getParams rebuilds a UsageStatusCommand from the map, so setState has to run
 * before getParams. An unset job type or color device is stored as the text "null", the marker
 * that the chart generator checks for.
 */
package com.samsung.dpd.sirius.report.usage.mvc.portlet;

import com.samsung.dpd.sirius.dashboard.AbstractMapParamsPortlet;
import com.samsung.dpd.sirius.dashboard.DashboardMisc;
import com.samsung.dpd.sirius.dashboard.Portlet;
import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sopapi.attributes.Counter;

public class UsageStatusPortlet extends AbstractMapParamsPortlet {

    /**
     * Keys used both in the state line and in the params map.
     */
    private static final String GROUP_ID_PARAM = "groupId";
    private static final String GROUP_NAME_ID_PARAM = "groupName";
    private static final String JOB_TYPE_ID_PARAM = "jobType";
    private static final String COLOR_DEVICE_ID_PARAM = "colorDevice";
    private static final String UNIT_ID_PARAM = "unit";

    /**
     * Defaults used when a key is absent: group 1, named "All", no job type or color filter, and
     * impressions as the unit.
     */
    private static final int DEFAULT_GROUP_ID = 1;
    private static final String DEFAULT_GROUP_NAME = "All";
    private static final Counter.JobType DEFAULT_JOB_TYPE = null;
    private static final Boolean DEFAULT_COLOR_DEVICE = null;
    private static final DetailedUsageHistoryReportCommand.UsageUnit DEFAULT_UNIT =
            DetailedUsageHistoryReportCommand.UsageUnit.IMPRESSIONS;

    public UsageStatusPortlet(String name) {
        super(name, "/core/report/usage/portlet/getUsageStatusPortletTitle.djs",
                "/core/report/usage/portlet/usageStatusPortlet.djs",
                "./report/usage/portlet/usageStatusPortletVew",
                "/core/report/usage/portlet/usageStatusPortletConfigure.djs",
                "./report/usage/portlet/usageStatusPortletConfigureVew",
                "syncthru-portlet-icon-totalusage",
                "/core/images/dashboard/title_totalusage.gif");
    }

    @Override
    public Portlet create() {
        return new UsageStatusPortlet(getName());
    }

    @Override
    public Object getParams() {
        // Long.decode accepts decimal, 0x hex and leading-zero octal. It throws
        // NumberFormatException if the group id entry is missing or malformed.
        return new UsageStatusCommand(Long.decode(params.get(GROUP_ID_PARAM)), params.get(GROUP_NAME_ID_PARAM),
                params.get(JOB_TYPE_ID_PARAM), params.get(COLOR_DEVICE_ID_PARAM), params.get(UNIT_ID_PARAM));
    }

    /**
     * Reads the group id from params, so it only works after setState has stored that id. An empty
     * name becomes "All" only for the default group 1.
     */
    private String parseGroupName(String line) {
        String groupName = DashboardMisc.parseString(line, GROUP_NAME_ID_PARAM, "");
        if (groupName.isEmpty()) {
            groupName = Long.decode(params.get(GROUP_ID_PARAM)) == DEFAULT_GROUP_ID ? DEFAULT_GROUP_NAME : "";
        }

        return groupName;
    }

    private Counter.JobType parseJobType(String line) {
        // Tries the text after "jobType=" up to a comma first, then up to a closing brace, for
        // when the job type is the last entry.
        String jobType = DashboardMisc.getSubstring(line, JOB_TYPE_ID_PARAM + "=", ",");
        if (jobType == null) {
            jobType = DashboardMisc.getSubstring(line, JOB_TYPE_ID_PARAM + "=", "}");
        }

        if (jobType != null) {
            // "null" in any case means no filter; otherwise valueOf is case-sensitive and throws
            // for unknown names.
            return jobType.toLowerCase().equals("null") ? null : Counter.JobType.valueOf(jobType);
        } else {
            return DEFAULT_JOB_TYPE;
        }
    }

    private Boolean parseColorDevice(String line) {
        // Only the exact text "null" maps to no filter. Boolean.valueOf returns true only for
        // "true" in any case.
        return line.equals("null") ? DEFAULT_COLOR_DEVICE : Boolean.valueOf(line);
    }

    private Boolean parseColor(String line) {
        String isColor = DashboardMisc.getSubstring(line, COLOR_DEVICE_ID_PARAM + "=", ",");
        if (isColor == null) {
            isColor = DashboardMisc.getSubstring(line, COLOR_DEVICE_ID_PARAM + "=", "}");
        }

        if (isColor != null) {
            return parseColorDevice(isColor);
        } else {
            return DEFAULT_COLOR_DEVICE;
        }
    }

    private DetailedUsageHistoryReportCommand.UsageUnit parseUsageUnit(String line) {
        String unit = DashboardMisc.getSubstring(line, UNIT_ID_PARAM + "=", ",");
        if (unit == null) {
            unit = DashboardMisc.getSubstring(line, UNIT_ID_PARAM + "=", "}");
        }

        if (unit != null) {
            // An explicit "null" unit falls back to IMPRESSIONS, so the stored unit is never
            // "null".
            return unit.toLowerCase().equals("null") ? DEFAULT_UNIT
                    : DetailedUsageHistoryReportCommand.UsageUnit.valueOf(unit);
        } else {
            return DEFAULT_UNIT;
        }

    }

    @Override
    public void setState(String line) {
        // Has to come first, because parseGroupName reads the group id from params.
        params.put(GROUP_ID_PARAM, String.valueOf(DashboardMisc.parseInt(line, GROUP_ID_PARAM, DEFAULT_GROUP_ID)));
        params.put(GROUP_NAME_ID_PARAM, String.valueOf(parseGroupName(line)));
        // String.valueOf turns a null job type into "null", the no-filter marker.
        params.put(JOB_TYPE_ID_PARAM, String.valueOf(parseJobType(line)));
        Boolean isColor = parseColor(line);
        params.put(COLOR_DEVICE_ID_PARAM, isColor != null ? String.valueOf(isColor) : "null");
        params.put(UNIT_ID_PARAM, String.valueOf(parseUsageUnit(line)));
    }

    @Override
    public String getClassName() {
        return UsageStatusPortlet.class.getName();
    }
}
