/*
 * Settings command for the current consumables information query. Group id, consumables type,
 * consumables state and toner type are parsed from the JSON settings, while paging, sort and
 * column choices arrive through setters. Setting the group id and getting or setting the group
 * name throw UnsupportedOperationException. getFieldOrder combines the three sort strings into a
 * FieldOrder.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.current;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;
import com.samsung.dpd.sirius.report.consumables.TonerTypable;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesStatable;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesTypable;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesType;
import com.samsung.dpd.sirius.report.consumables.report.ConsumablesJsonDecoders;
import com.samsung.dpd.sirius.report.mvc.AbstractJsonSettingsCommand;

import java.util.List;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

@SuppressWarnings("serial")
public class ConsumablesInformationCommand extends AbstractJsonSettingsCommand implements Groupable,
        ConsumablesTypable, TonerTypable, ConsumablesStatable, FieldOrderable, ColumnsCustomable, Pagable {

    /**
     * Assigned only by parseJSONObject, because setGroupId throws and so cannot change it through
     * the Groupable interface.
     */
    private Long groupId;
    private ConsumablesType consumablesType;
    private ConsumablesState consumablesState;
    private TonerType tonerType;
    private List<String> cols;

    private Integer start;
    private Integer limit;

    @Override
    public Long getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(Long groupId) {
        // Throws for any argument, including null.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getGroupName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setGroupName(String groupName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ConsumablesType getConsumablesType() {
        return consumablesType;
    }

    @Override
    public ConsumablesState getConsumablesState() {
        return consumablesState;
    }

    @Override
    public TonerType getTonerType() {
        return tonerType;
    }

    @Override
    public Integer getStart() {
        // Start and limit stay null unless their setters are called; the JSON parsing never fills
        // them.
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
    protected void parseJSONObject(JSONObject json) throws JSONException {
        // Fills all four fields itself without calling a parent parser. group.groupId is read as a
        // string and parsed, so "42" yields 42L and a non-numeric value throws
        // NumberFormatException.
        groupId = Long.parseLong(json.getJSONObject("group").getString("groupId"));
        consumablesType = ConsumablesJsonDecoders.getConsumablesType(json);
        consumablesState = ConsumablesJsonDecoders.getConsumablesState(json);
        // The toner type is decoded through getColorType.
        tonerType = ConsumablesJsonDecoders.getColorType(json);
    }

    /**
     * Covers only the four JSON-derived fields; start, limit, sort settings and cols are left out
     * of the text form.
     */
    protected StringBuffer append(StringBuffer buff) {
        buff.append("groupId: ").append(String.valueOf(groupId));
        buff.append(", consumablesType: ").append(String.valueOf(consumablesType));
        buff.append(", consumablesState: ").append(String.valueOf(consumablesState));
        buff.append(", tonerType: ").append(String.valueOf(tonerType));
        return buff;
    }

    @Override
    public String toString() {
        return append(new StringBuffer()).toString();
    }

    // field orderable

    private String dir;
    private String sort;
    private String sortmode;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSortmode() {
        return sortmode;
    }

    public void setSortmode(String sortmode) {
        this.sortmode = sortmode;
    }

    @Override
    public FieldOrder getFieldOrder() {
        // Passes direction, sort field and sort mode to FieldOrder.create in that order; any of
        // them is still null if its setter was never called.
        return FieldOrder.create(dir, sort, sortmode);
    }

    @Override
    public List<String> getCols() {
        // Returns the stored list reference itself, or null when setCols was never called.
        return cols;
    }

    public void setCols(List<String> col) {
        // Keeps the given list reference as is, so later changes to that list show through
        // getCols.
        this.cols = col;
    }
}
