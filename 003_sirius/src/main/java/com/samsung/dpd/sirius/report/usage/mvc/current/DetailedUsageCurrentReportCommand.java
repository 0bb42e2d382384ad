/*
 * Holds the group, an optional job type and a usage unit for the current detailed usage pages, all
 * bound through setters. Only the unit has a default.
 */
package com.samsung.dpd.sirius.report.usage.mvc.current;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sopapi.attributes.Counter;

/**
 * The group, job type (all when none) and unit of the current detailed usage pages
 */
public class DetailedUsageCurrentReportCommand implements Groupable {
    private Long groupId;
    private String groupName;

    @Override
    public Long getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    /**
     * Null when no job type was chosen.
     */
    private Counter.JobType jobType;
    /**
     * Defaults to SHEETS, so a request that never sets a unit counts sheets. Passing null to
     * setUsageUnit removes that default.
     */
    private DetailedUsageHistoryReportCommand.UsageUnit usageUnit = DetailedUsageHistoryReportCommand.UsageUnit.SHEETS;

    public Counter.JobType getJobType() {
        return jobType;
    }

    public void setJobType(Counter.JobType jobType) {
        this.jobType = jobType;
    }

    public DetailedUsageHistoryReportCommand.UsageUnit getUsageUnit() {
        return usageUnit;
    }

    public void setUsageUnit(DetailedUsageHistoryReportCommand.UsageUnit usageUnit) {
        this.usageUnit = usageUnit;
    }
}
