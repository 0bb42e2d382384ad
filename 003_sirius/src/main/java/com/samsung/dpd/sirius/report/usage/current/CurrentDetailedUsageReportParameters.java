/*
 * Request parameters for the detailed current usage report: the base class fields plus a job type
 * and a usage unit read from the same JSON string.
 */
package com.samsung.dpd.sirius.report.usage.current;

import com.samsung.dpd.sirius.report.usage.JobTypeable;
import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sirius.report.utils.JSONDecoders;
import com.samsung.dpd.sopapi.attributes.Counter;

import net.sf.json.JSONObject;

public class CurrentDetailedUsageReportParameters extends CurrentUsageReportParameters implements JobTypeable {
    private Counter.JobType jobType;
    private DetailedUsageHistoryReportCommand.UsageUnit usageUnit;

    public CurrentDetailedUsageReportParameters(String jsonString) {
        super(jsonString);
        // The string is parsed again here, apart from the superclass constructor, so JSONDecoders
        // can read the job type and unit from it.
        JSONObject json = JSONDecoders.parseJSON(jsonString);
        this.jobType = JSONDecoders.getJobType(json);
        this.usageUnit = JSONDecoders.getUsageUnit(json);
    }

    @Override
    public Counter.JobType getJobType() {
        return jobType;
    }
    
    public DetailedUsageHistoryReportCommand.UsageUnit getUsageUnit() {
		return usageUnit;
	}
}
