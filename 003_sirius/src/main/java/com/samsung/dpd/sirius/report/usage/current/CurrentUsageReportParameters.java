/*
 * Holds the options of a current usage report, decoded once in the constructor from a JSON string:
 * group, device selection, sort, columns and page layout. The constructor fills every field except
 * sortmode, which stays null unless setSortmode is called, so getFieldOrder gets a null mode by
 * default. getDeviceGroupCallParams reduces the group and the device selection to a group id and
 * an optional id collection.
 */
package com.samsung.dpd.sirius.report.usage.current;

import com.samsung.dpd.sirius.report.PageSize;
import com.samsung.dpd.sirius.report.ReportParameters;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;
import com.samsung.dpd.sirius.report.consumables.common.CommonMisc;
import com.samsung.dpd.sirius.report.utils.JSONDecoders;
import com.samsung.dpd.sirius.utils.Pair;

import java.util.Collection;
import java.util.List;

import net.sf.json.JSONObject;

public class CurrentUsageReportParameters implements ReportParameters, ColumnsCustomable
{
    private Long groupId;

    /**
     * When true, the report targets deviceIds instead of the group; see getDeviceGroupCallParams.
     */
    private boolean individualDeviceSelection;

    private Collection<Long> deviceIds;

    private String dir;

    private String sort;

    private String sortmode;

    private List<String> cols;

    private PageSize pageSize;

    private String pageOrientation;

    public CurrentUsageReportParameters(String jsonData)
    {
        // All decoding is delegated to JSONDecoders, so absent keys leave whatever those decoders
        // return for them.
        JSONObject json = JSONDecoders.parseJSON(jsonData);

        setGroupId(JSONDecoders.getGroupId(json));
        setIndividualDeviceSelection(JSONDecoders.isIndividualDeviceSelection(json));
        setDeviceIds(JSONDecoders.getDeviceSelection(json));

        setDir(JSONDecoders.getSortDirection(json));
        setSort(JSONDecoders.getSortName(json));

        setCols(JSONDecoders.getColumns(json));

        setPageSize(JSONDecoders.getPageSize(json));
        setPageOrientation(JSONDecoders.getPageOrientation(json));
    }

    public Long getGroupId()
    {
        return groupId;
    }

    public void setGroupId(Long groupId)
    {
        this.groupId = groupId;
    }

    public boolean getIndividualDeviceSelection()
    {
        return individualDeviceSelection;
    }

    public void setIndividualDeviceSelection(boolean individualDeviceSelection)
    {
        this.individualDeviceSelection = individualDeviceSelection;
    }

    public void setDeviceIds(final Collection<Long> deviceIds)
    {
        this.deviceIds = deviceIds;
    }

    public Collection<Long> getDeviceIds()
    {
        return deviceIds;
    }

    /**
     * A new FieldOrder is built on each call from dir, sort and sortmode, so later setter calls
     * are reflected.
     */
    public FieldOrder getFieldOrder()
    {
        return FieldOrder.create(dir, sort, sortmode);
    }

    /**
     * Individual selection forces group 1 and passes the device ids; otherwise the stored group is
     * used (1 when it is null) and the id collection is null. Example: groupId 7 with individual
     * selection false gives (7, null); the same with selection true and ids {3, 5} gives (1, {3,
     * 5}).
     */
    public Pair<Long, Collection<Long>> getDeviceGroupCallParams()
    {
        final Long final_groupId =
                getIndividualDeviceSelection() || getGroupId() == null ? 1L :
                        getGroupId();
        final Collection<Long> final_deviceIds =
                !getIndividualDeviceSelection() ? null : getDeviceIds();
        return new Pair<Long, Collection<Long>>(final_groupId, final_deviceIds);
    }

    /**
     * Leaves out cols, page size and orientation, and renders the device ids through
     * CommonMisc.accumulate.
     */
    @Override
    public String toString()
    {
        return "groupId: " + (groupId != null ? String.valueOf(groupId) : "null") +
                ", individualDeviceSelection: " + String.valueOf(individualDeviceSelection) +
                ", deviceIds: " + CommonMisc.accumulate(new StringBuffer(), deviceIds, null) +
                ", dir: " + dir +
                ", sort: " + sort +
                ", sortmode: " + sortmode;
    }

    public String getDir()
    {
        return dir;
    }

    public void setDir(String dir)
    {
        this.dir = dir;
    }

    public String getSort()
    {
        return sort;
    }

    public void setSort(String sort)
    {
        this.sort = sort;
    }

    public String getSortmode()
    {
        return sortmode;
    }

    public void setSortmode(String sortmode)
    {
        this.sortmode = sortmode;
    }

    @Override
    public List<String> getCols()
    {
        return cols;
    }

    public void setCols(List<String> cols)
    {
        this.cols = cols;
    }

    @Override
    public PageSize getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(PageSize pageSize)
    {
        this.pageSize = pageSize;
    }

    @Override
    public String getPageOrientation()
    {
        return pageOrientation;
    }

    public void setPageOrientation(String pageOrientation)
    {
        this.pageOrientation = pageOrientation;
    }
}
