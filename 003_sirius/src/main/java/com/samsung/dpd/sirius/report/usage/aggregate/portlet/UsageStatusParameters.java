/*
 * Mutable holder for the usage-status chart filters (group id, color flag, job type and usage
 * unit), which the chart data builder reads and passes on to the repository.
 */
package com.samsung.dpd.sirius.report.usage.aggregate.portlet;

import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sopapi.attributes.Counter;

public class UsageStatusParameters
{
    /**
     * Boxed Long, but the builder passes it to a primitive long repository parameter, so a null
     * here throws NullPointerException on unboxing.
     */
    private Long groupId;
    private Boolean color;
    private Counter.JobType job;
    private DetailedUsageHistoryReportCommand.UsageUnit unit;

    public UsageStatusParameters(Long groupId, Boolean color,
                                 Counter.JobType job, DetailedUsageHistoryReportCommand.UsageUnit unit)
    {
        this.groupId = groupId;
        this.color = color;
        this.job = job;
        this.unit = unit;
    }

    public Long getGroupId()
    {
        return groupId;
    }

    public void setGroupId(Long groupId)
    {
        this.groupId = groupId;
    }

    public Boolean getColor()
    {
        return color;
    }

    public void setColor(Boolean color)
    {
        this.color = color;
    }

    public Counter.JobType getJob()
    {
        return job;
    }

    public void setJob(Counter.JobType job)
    {
        this.job = job;
    }

    public DetailedUsageHistoryReportCommand.UsageUnit getUnit()
    {
        return unit;
    }

    public void setUnit(DetailedUsageHistoryReportCommand.UsageUnit unit)
    {
        this.unit = unit;
    }

    /**
     * Joins the four fields as name: value pairs separated by commas; null fields print as "null".
     */
    @Override
    public String toString()
    {
        return "groupId: " + groupId + ", " +
                "color: " + color + ", " +
                "job: " + job + ", " +
                "unit: " + getUnit();
    }
}
