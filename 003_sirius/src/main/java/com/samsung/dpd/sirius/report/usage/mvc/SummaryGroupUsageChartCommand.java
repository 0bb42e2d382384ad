/*
 * Carries the group id, period and chart size for the group usage chart. Unlike the peak usage
 * command, a missing group is allowed and simply leaves the id null.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisPeriodCommand;
import com.samsung.dpd.sirius.report.mvc.SizeableCommand;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

/**
 * The group usage chart: the group ({"group": {"groupId": id}}; all devices when none), the period and the chart size
 */
public class SummaryGroupUsageChartCommand extends AnalysisPeriodCommand implements SizeableCommand {
    /**
     * Kept as text, and null when the settings name no group.
     */
    private String groupId;
    private Integer width;
    private Integer height;

    public String getGroupId() {
        return groupId;
    }

    @Override
    public Integer getWidth() {
        return width;
    }

    @Override
    public void setWidth(Integer width) {
        this.width = width;
    }

    @Override
    public Integer getHeight() {
        return height;
    }

    @Override
    public void setHeight(Integer height) {
        this.height = height;
    }

    @Override
    protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
        super.parseJSONObject(jsonObject);
        // optJSONObject and optString return null for a missing group or id, so groupId stays null
        // instead of the parse failing. The id is kept as text and is not converted.
        JSONObject group = jsonObject.optJSONObject("group");
        groupId = group == null ? null : group.optString("groupId", null);
    }
}
