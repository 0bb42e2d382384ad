/*
 * Holds the request parameters for a group's lifecycle details. The inherited period parsing runs
 * first, and then groupId is read from the same settings JSON. Page bounds, sort fields and the
 * column list arrive separately through setters. getFieldOrder combines the three sort strings
 * into one FieldOrder on each call, so its result reflects whichever setters ran last. The group
 * id is kept as the string found in the JSON and is never converted to a number here.
 */
package com.samsung.dpd.sirius.report.device.lifecycle.analysis.mvc;

import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisPeriodCommand;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;

import java.util.List;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

/**
 * The lifecycle details of a group: reportSettings {"group": {"groupId": id}, "period": ...}, and the request's page
 * (start, limit), sort (sort, dir, sortmode) and device columns (cols)
 */
public class LifecycleCommand extends AnalysisPeriodCommand implements FieldOrderable, ColumnsCustomable, Pagable {
    /**
     * Only parseJSONObject sets this, and there is no setter, so it stays null until the settings
     * are parsed.
     */
    private String groupId;
    private Integer start;
    private Integer limit;
    private String dir;
    private String sort;
    private String sortmode;
    private List<String> cols;

    public String getGroupId() {
        return groupId;
    }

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

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSortmode(String sortmode) {
        this.sortmode = sortmode;
    }

    @Override
    public FieldOrder getFieldOrder() {
        // A new FieldOrder is built on each call from dir, sort and sortmode, and any of the three
        // may still be null if the request left it out.
        return FieldOrder.create(dir, sort, sortmode);
    }

    @Override
    public List<String> getCols() {
        return cols;
    }

    public void setCols(List<String> cols) {
        this.cols = cols;
    }

    @Override
    protected void parseJSONObject(JSONObject o) throws JSONException {
        // The superclass reads the period first. Then getJSONObject and getString throw
        // JSONException when "group" or "groupId" is missing, so a settings object with no group
        // fails the whole parse.
        super.parseJSONObject(o);
        groupId = o.getJSONObject("group").getString("groupId");
    }

    @Override
    public String toString() {
        // Sort fields and columns are left out of this text.
        return "groupId: " + groupId + ", " + super.toString() + ", start: " + start + ", limit: " + limit;
    }
}
