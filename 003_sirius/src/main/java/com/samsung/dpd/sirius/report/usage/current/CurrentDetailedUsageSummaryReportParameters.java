/*
 * Request parameters for the summary report: the base fields plus a usage unit, read by parsing
 * the JSON string a second time after the superclass constructor.
 */
package com.samsung.dpd.sirius.report.usage.current;

import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sirius.report.utils.JSONDecoders;

import net.sf.json.JSONObject;

public class CurrentDetailedUsageSummaryReportParameters extends CurrentUsageReportParameters {
    private DetailedUsageHistoryReportCommand.UsageUnit usageUnit;

    public CurrentDetailedUsageSummaryReportParameters(String jsonString) {
        super(jsonString);
        JSONObject json = JSONDecoders.parseJSON(jsonString);
        this.usageUnit = JSONDecoders.getUsageUnit(json);
    }

    public DetailedUsageHistoryReportCommand.UsageUnit getUsageUnit() {
		return usageUnit;
	}
}
