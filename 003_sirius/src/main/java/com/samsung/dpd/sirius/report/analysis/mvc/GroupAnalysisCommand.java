/*
 * Combines the group, sort and column choices of a group analysis with the period parsed by its
 * parent. The group id comes from the JSON settings, while dir, sort, sortmode and cols arrive
 * through setters. getFieldOrder builds a new FieldOrder from the three sort strings on each call.
 * The consumables repository and AnalysisDataController read these values only through the
 * Groupable, FieldOrderable, Periodable and ColumnsCustomable interfaces.
 */
package com.samsung.dpd.sirius.report.analysis.mvc;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;

import java.util.List;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

/**
 * Settings of an analysis of a group: reportSettings {"group": {"groupId": id}, "period": ...}, and the request's
 * sort (sort, dir, sortmode) and device columns (cols)
 */
public class GroupAnalysisCommand extends AnalysisPeriodCommand implements Groupable, FieldOrderable,
        ColumnsCustomable, Periodable {
    private Long groupId;
    private String groupName;
    private String dir;
    private String sort;
    private String sortmode;
    private List<String> cols;

    @Override
    public Long getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public void setGroupName(String groupName) {
        this.groupName = groupName;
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
        // Returns null when sort is null or empty; any dir other than DESC, in any case, sorts
        // ascending, e.g. dir "desc" with sort "name" gives DESC.
        return FieldOrder.create(dir, sort, sortmode);
    }

    @Override
    public List<String> getCols() {
        // Null means all device columns: the CSV export then takes the whole descriptor
        // collection.
        return cols;
    }

    public void setCols(List<String> cols) {
        this.cols = cols;
    }

    @Override
    protected void parseJSONObject(JSONObject o) throws JSONException {
        super.parseJSONObject(o);
        // Runs after the period is parsed; a missing group key makes getJSONObject throw, and a
        // non-numeric id makes Long.valueOf throw NumberFormatException.
        groupId = Long.valueOf(o.getJSONObject("group").getString("groupId"));
    }

    @Override
    public String toString() {
        return "groupId: " + groupId + ", " + super.toString() + ", sort: " + sort + " " + dir + ", cols: " + cols;
    }
}
