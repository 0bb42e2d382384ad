/*
 * Carries the current troubles chart request: the group and size settings handled by
 * GroupChartCommand, plus a severity level that may be null.
 */
package com.samsung.dpd.sirius.report.trouble.mvc.portlet;

import com.samsung.dpd.sirius.report.mvc.GroupChartCommand;

public class CurrentTroublesCommand extends GroupChartCommand {

    private Integer severityLevel;

    public CurrentTroublesCommand() {
        // The no-argument form leaves group id, severity and chart size null.
        this(null, null, null, null);
    }
    public CurrentTroublesCommand(Long groupId, Integer severityLevel, Integer chartWidth, Integer chartHeight) {
        super(groupId, "", chartWidth, chartHeight);
        this.severityLevel = severityLevel;
    }

    public Integer getSeverityLevel() {
        return severityLevel;
    }

    public void setSeverityLevel(Integer severityLevel) {
        this.severityLevel = severityLevel;
    }

    @Override
    public String toString() {
        // String.valueOf prints a null severity as the text null.
        return super.toString() +
                ", severityLevel: " + String.valueOf(severityLevel);
    }



}
