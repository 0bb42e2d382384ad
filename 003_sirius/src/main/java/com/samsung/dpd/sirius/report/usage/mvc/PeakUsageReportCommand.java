/*
 * Holds the group id, period and chart size for the peak usage chart. The period and group id come
 * from parsing the settings JSON, and width and height come through setters. Parsing fails
 * outright when the group is missing.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisPeriodCommand;
import com.samsung.dpd.sirius.report.mvc.SizeableCommand;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

/**
 * Usage chart settings: the group ({"group": {"groupId": id}}), the period and the chart size
 */
public class PeakUsageReportCommand extends AnalysisPeriodCommand implements SizeableCommand {
    /**
     * Only parseJSONObject sets this, so it is null before parsing.
     */
    private Long groupId;
    private Integer width;
    private Integer height;

    public Long getGroupId() {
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
        // The id is read as a string and then converted. A non-numeric value throws
        // NumberFormatException, and a missing "group" or "groupId" throws JSONException.
        groupId = Long.valueOf(jsonObject.getJSONObject("group").getString("groupId"));
    }

    @Override
    public String toString() {
        return "groupId: " + groupId + ", " + super.toString() + ", width: " + width + ", height: " + height;
    }
}
