/*
 * Extends the peak usage report command with a job type and a counting unit, both set while the
 * request JSON is parsed. The two getters return null until parseJSONObject has run.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.report.usage.JobTypeable;
import com.samsung.dpd.sirius.report.usage.UsageUnitable;
import com.samsung.dpd.sirius.report.utils.JSONDecoders;
import com.samsung.dpd.sopapi.attributes.Counter;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class DetailedUsageHistoryReportCommand extends PeakUsageReportCommand implements JobTypeable, UsageUnitable {
    private Counter.JobType jobType;
    private UsageUnit usageUnit;

    public enum UsageUnit{
        SHEETS,
        IMPRESSIONS
    }


    public Counter.JobType getJobType() {
        return jobType;
    }

    public UsageUnit getUsageUnit() {
        return usageUnit;
    }

    @Override
    protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
        // The parent's fields are parsed first, then the job type is decoded from the same JSON
        // object.
        super.parseJSONObject(jsonObject);
        jobType = JSONDecoders.getJobType(jsonObject);
        String counterUnit = jsonObject.getString("counterUnit");
        // Only the exact lowercase string "impressions" selects IMPRESSIONS; any other value, such
        // as "Impressions" or "sheets", falls back to SHEETS.
        if (counterUnit != null && counterUnit.equals("impressions")){
            usageUnit = UsageUnit.IMPRESSIONS;
        }else{
            usageUnit = UsageUnit.SHEETS;
        }
    }

}
