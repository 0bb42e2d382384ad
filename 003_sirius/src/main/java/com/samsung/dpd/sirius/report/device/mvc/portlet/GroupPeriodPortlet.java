/*
 * Shared base for dashboard portlets configured by device group and time period. setState parses
 * the saved state string into string entries of the inherited params map. getParams decodes those
 * entries into a GroupPeriodChartCommand. Both methods are final, so subclasses cannot change how
 * settings are stored or read.
 */
package com.samsung.dpd.sirius.report.device.mvc.portlet;

import com.samsung.dpd.sirius.dashboard.AbstractMapParamsPortlet;
import com.samsung.dpd.sirius.dashboard.DashboardMisc;
import com.samsung.dpd.sirius.report.TimePeriod;

public abstract class GroupPeriodPortlet extends AbstractMapParamsPortlet {
    private static final String GROUP_ID_PARAM = "groupId";
    private static final String GROUP_NAME_PARAM = "groupName";
    private static final String PERIOD_PARAM = "period";
    private static final int DEFAULT_GROUP_ID = 1;
    private static final String DEFAULT_GROUP_NAME = "All";
    private static final int DEFAULT_PERIOD = 1;

    protected GroupPeriodPortlet(String name, String portletTitleUrl, String portletUrl,
                    String portletViewPath, String portletConfigureUrl,
                    String portletConfigureViewPath, String portletIconType, String portletImageSrc) {
        super(name, portletTitleUrl, portletUrl, portletViewPath, portletConfigureUrl,
                portletConfigureViewPath, portletIconType, portletImageSrc);
    }

    /**
     * Needs setState to have run first; the group id and period strings are decoded back to
     * numbers, and width and height are left null.
     */
    @Override
    public final Object getParams() {
        return new GroupPeriodChartCommand(Long.decode(params.get(GROUP_ID_PARAM)),
                params.get(GROUP_NAME_PARAM),
                Integer.decode(params.get(PERIOD_PARAM)), null, null);
    }

    private String parseGroupName(String state) {
        String groupName = DashboardMisc.parseString(state, GROUP_NAME_PARAM, "");
        if (groupName.isEmpty()) {
            long groupId = Long.decode(params.get(GROUP_ID_PARAM));
            return (groupId == DEFAULT_GROUP_ID) ? DEFAULT_GROUP_NAME : "";
        }
        return groupName;
    }

    /**
     * A present period is decoded, so "3" gives 3, and then normalized through
     * TimePeriod.getPeriod before it is stored. A missing period gives 1.
     */
    private Integer parsePeriod(String state) {
        String strPeriod = DashboardMisc.parseString(state, PERIOD_PARAM, "");
        if (!strPeriod.isEmpty()) {
            int parseStr = Integer.decode(strPeriod);
            return new TimePeriod(parseStr).getPeriod();

        }
        return DEFAULT_PERIOD;
    }


    /**
     * The group id is stored before the name because parseGroupName reads it back from params to
     * pick "All" or "".
     */
    @Override
    public final void setState(String state) {
        params.put(GROUP_ID_PARAM, String.valueOf(
                DashboardMisc.parseInt(state, GROUP_ID_PARAM, DEFAULT_GROUP_ID))
        );
        params.put(GROUP_NAME_PARAM,
                String.valueOf(parseGroupName(state))
        );
        params.put(PERIOD_PARAM,
                String.valueOf(parsePeriod(state))
        );

    }
}
