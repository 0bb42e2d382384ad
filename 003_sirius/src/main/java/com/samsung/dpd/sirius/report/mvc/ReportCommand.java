/*
 * Holds the settings of one report query: group id, sort order, from and to period, column list,
 * and paging start and limit. These are set once through the constructor and read through the
 * interfaces report code uses. Of the Groupable methods, only getGroupId works; setGroupId and
 * both group-name methods throw UnsupportedOperationException.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;

import java.util.Calendar;
import java.util.List;

public class ReportCommand implements Groupable, FieldOrderable, Periodable, ColumnsCustomable, Pagable {
    private Long groupId;
    private FieldOrder fieldOrder;
    private Calendar from;
    private Calendar to;
    /**
     * The caller's list and calendars are kept by reference, not copied.
     */
    private List<String> cols;
    /**
     * Paging values are boxed and may be null as passed in.
     */
    private Integer start;
    private Integer limit;

    public ReportCommand(Long groupId, FieldOrder fieldOrder, Calendar from, Calendar to, List<String> cols, Integer start, Integer limit) {
        this.groupId = groupId;
        this.fieldOrder = fieldOrder;
        this.from = from;
        this.to = to;
        this.cols = cols;
        this.start = start;
        this.limit = limit;
    }

    @Override
    public Long getGroupId() {
        return groupId;
    }

    /**
     * Any code that tries to bind or assign a group id to this command fails here.
     */
    @Override
    public void setGroupId(Long groupId) {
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

    public FieldOrder getFieldOrder() {
        return fieldOrder;
    }

    @Override
    public Calendar getFrom() {
        return from;
    }

    @Override
    public Calendar getTo() {
        return to;
    }

    @Override
    public List<String> getCols() {
        return cols;
    }

    @Override
    public Integer getStart() {
        return start;
    }

    @Override
    public Integer getLimit() {
        return limit;
    }
}
