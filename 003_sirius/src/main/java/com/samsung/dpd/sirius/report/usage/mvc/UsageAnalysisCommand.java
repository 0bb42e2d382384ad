package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.analysis.mvc.GroupAnalysisCommand;
import com.samsung.dpd.sirius.report.usage.JobTypeable;
import com.samsung.dpd.sirius.report.usage.UsageUnitable;
import com.samsung.dpd.sirius.report.utils.JSONDecoders;
import com.samsung.dpd.sopapi.attributes.Counter;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

/**
 * A page of a usage analysis: the group and period, the job type ({"jobType": {"jobType": "copy"}}, all when none) and
 * the counter unit ("counterUnit": "impressions" or sheets) of the detailed usage, and the request's start and limit
 */
public class UsageAnalysisCommand extends GroupAnalysisCommand implements Pagable, JobTypeable, UsageUnitable {
    private Integer start;
    private Integer limit;
    private Counter.JobType jobType;
    private DetailedUsageHistoryReportCommand.UsageUnit usageUnit;

    @Override
    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    @Override
    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    @Override
    public Counter.JobType getJobType() {
        return jobType;
    }

    @Override
    public DetailedUsageHistoryReportCommand.UsageUnit getUsageUnit() {
        return usageUnit;
    }

    @Override
    protected void parseJSONObject(JSONObject o) throws JSONException {
        super.parseJSONObject(o);
        jobType = JSONDecoders.getJobType(o);
        usageUnit = "impressions".equals(o.optString("counterUnit")) ?
                DetailedUsageHistoryReportCommand.UsageUnit.IMPRESSIONS :
                DetailedUsageHistoryReportCommand.UsageUnit.SHEETS;
    }
}
