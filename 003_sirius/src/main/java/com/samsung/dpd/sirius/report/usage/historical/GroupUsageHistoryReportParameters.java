/*
 * Holds the settings of one group usage history report, all decoded from a JSON string in the
 * constructor: selected group ids, date period, sort direction and field, visible columns, page
 * size and orientation. The generation process reads these through the getters, and getFieldOrder
 * derives a sort order from them on each call.
 */
package com.samsung.dpd.sirius.report.usage.historical;

import com.samsung.dpd.sirius.report.PageSize;
import com.samsung.dpd.sirius.report.ReportParameters;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;
import com.samsung.dpd.sirius.report.utils.DatePeriod;
import com.samsung.dpd.sirius.report.utils.JSONDecoders;

import java.util.Collection;
import java.util.List;

import net.sf.json.JSONObject;

public class GroupUsageHistoryReportParameters implements ReportParameters, ColumnsCustomable {
    /**
     * The selected groups. Their count is shown in the report, and they are copied into the list
     * that filters the repository query.
     */
    private Collection<Long> groupIds;
    private String dir;
    private String sort;
    private String sortmode;
    private List<String> cols;
    private DatePeriod datePeriod;
    private PageSize pageSize;
    private String pageOrientation;

    public GroupUsageHistoryReportParameters(String raw) {
        // Each value comes from a JSONDecoders helper. Nothing here decodes sortmode, so it stays
        // null unless setSortmode is called later.
        JSONObject jsonObject = JSONDecoders.parseJSON(raw);
        setGroupIds(JSONDecoders.getGroupSelection(jsonObject));
        setDatePeriod(JSONDecoders.getPeriod(jsonObject));
        setDir(JSONDecoders.getSortDirection(jsonObject));
        setSort(JSONDecoders.getSortName(jsonObject));
        setCols(JSONDecoders.getColumns(jsonObject));
        setPageSize(JSONDecoders.getPageSize(jsonObject));
        setPageOrientation(JSONDecoders.getPageOrientation(jsonObject));
    }

    public Collection<Long> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(Collection<Long> groupIds) {
        this.groupIds = groupIds;
    }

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
    public List<String> getCols() {
        return cols;
    }

    public void setCols(List<String> cols) {
        this.cols = cols;
    }

    public DatePeriod getDatePeriod() {
        return datePeriod;
    }

    public void setDatePeriod(DatePeriod datePeriod) {
        this.datePeriod = datePeriod;
    }

    /**
     * Builds a new FieldOrder from dir, sort and sortmode on every call, so a setter called
     * afterwards shows up in the next result. The repository orders rows by the result's field
     * name and direction.
     */
    public FieldOrder getFieldOrder() {
        return FieldOrder.create(dir, sort, sortmode);
    }

    @Override
    public PageSize getPageSize() {
        return pageSize;
    }

    public void setPageSize(PageSize pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getPageOrientation() {
        return pageOrientation;
    }

    public void setPageOrientation(String pageOrientation) {
        this.pageOrientation = pageOrientation;
    }
}
