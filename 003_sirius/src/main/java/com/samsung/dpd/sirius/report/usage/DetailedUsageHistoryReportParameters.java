/*
 * Holds the parsed input of the detailed usage history reports: the superclass constructor handles
 * the shared device, group and date period fields, and this class parses the JSON a second time to
 * read the job type and the counter unit. Setters let both values be replaced after parsing.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.report.DeviceGroupDatePeriodParameters;
import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sirius.report.utils.JSONDecoders;
import com.samsung.dpd.sopapi.attributes.Counter;

import net.sf.json.JSONObject;

/**
 * Parsed instance of input parameters for detailed usage history report.
 */
public class DetailedUsageHistoryReportParameters extends DeviceGroupDatePeriodParameters {
    
    private Counter.JobType jobType;
    private DetailedUsageHistoryReportCommand.UsageUnit usageUnit;
    
    public DetailedUsageHistoryReportParameters(String reportParameters) {
        super(reportParameters);
        JSONObject json = JSONDecoders.parseJSON(reportParameters);
        jobType = JSONDecoders.getJobType(json);
        // Only the exact string "impressions" selects IMPRESSIONS; any other value, null included,
        // falls back to SHEETS.
        String counterUnit = json.getString("counterUnit");
        if(counterUnit != null && counterUnit.equals("impressions")) {
            this.usageUnit = DetailedUsageHistoryReportCommand.UsageUnit.IMPRESSIONS;
        } else {
            this.usageUnit = DetailedUsageHistoryReportCommand.UsageUnit.SHEETS;
        }
    }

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
