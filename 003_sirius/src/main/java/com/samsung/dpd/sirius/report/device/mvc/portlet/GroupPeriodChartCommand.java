/*
 * Extends the group chart command with a time period for the bar chart portlets; the chart type is
 * fixed to bar.
 */
package com.samsung.dpd.sirius.report.device.mvc.portlet;

import com.samsung.dpd.sirius.report.mvc.GroupChartCommand;

public class GroupPeriodChartCommand extends GroupChartCommand {
    /**
     * Raw period number that the chart generators turn into a TimePeriod; it is null after the
     * no-arg constructor.
     */
    private Integer period;

    public GroupPeriodChartCommand() {
        super(null, null, null, null);
    }

    public GroupPeriodChartCommand(Long groupId, String groupName, Integer period, Integer width, Integer height) {
        super(groupId, groupName, width, height);
        setPeriod(period);
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    @Override
    public boolean isChartTypeBar() {
        return true;
    }

    @Override
    public boolean isChartTypePie() {
        return false;
    }

    /**
     * Lists every field, e.g. "groupId: 1, groupName:All, period: 1, width: null, height: null,
     * chartType: BAR".
     */
    @Override
    public String toString() {
        return "groupId: " + String.valueOf(getGroupId())
                + ", groupName:" + getGroupName()
                + ", period: " + String.valueOf(period)
                + ", width: " + String.valueOf(getWidth())
                + ", height: " + String.valueOf(getHeight())
                + ", chartType: BAR";
    }
}
