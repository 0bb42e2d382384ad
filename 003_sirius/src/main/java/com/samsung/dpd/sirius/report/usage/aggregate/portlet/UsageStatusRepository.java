/*
 * Contract for counting usage inside given ranges under group, color, job and unit filters.
 */
package com.samsung.dpd.sirius.report.usage.aggregate.portlet;

import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sopapi.attributes.Counter;

import java.util.List;

public interface UsageStatusRepository
{
    /**
     * Counts come back in the order of ranges, which the chart builder labels by position.
     */
    public List<Integer> getUsageStatus(long groupId, Boolean color,
                                        Counter.JobType job, DetailedUsageHistoryReportCommand.UsageUnit unit,
                                        List<Pair<Integer, Integer>> ranges);
}
