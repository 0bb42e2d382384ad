/*
 * Holds report parameters for a device group or an explicit device list over a date period,
 * decoded once from a JSON string in the constructor. Getters and setters expose the selection,
 * the sort settings, the chosen columns, the period and the page layout. The sort fields are
 * combined into a FieldOrder on each request. getDeviceGroupCallParams condenses the selection
 * into a group id and device id pair.
 */
package com.samsung.dpd.sirius.report;

import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;
import com.samsung.dpd.sirius.report.consumables.common.CommonMisc;
import com.samsung.dpd.sirius.report.utils.DatePeriod;
import com.samsung.dpd.sirius.report.utils.JSONDecoders;
import com.samsung.dpd.sirius.utils.Pair;

import java.util.Collection;
import java.util.List;

import net.sf.json.JSONObject;

/**
 * Device Group and date period selection parameters.
 * 
 */
public class DeviceGroupDatePeriodParameters implements ReportParameters, ColumnsCustomable {

    private Long groupId;
    /**
     * When true, deviceIds names the devices to report on, and getDeviceGroupCallParams disregards
     * groupId.
     */
    private boolean individualDeviceSelection;
    private Collection<Long> deviceIds;
    private String dir;
    private String sort;
    private String sortmode;
    private List<String> cols;
    private DatePeriod datePeriod;
    private PageSize pageSize;
    private String pageOrientation;

    /**
     * 
     * @param jsonAsStr
     */
    public DeviceGroupDatePeriodParameters(String jsonAsStr) {
        // Parsing and every field lookup are delegated to JSONDecoders. sortmode is not set here,
        // so it stays null unless setSortmode is called later.
        final JSONObject jsonObject = JSONDecoders.parseJSON(jsonAsStr);

        setGroupId(JSONDecoders.getGroupId(jsonObject));
        setIndividualDeviceSelection(JSONDecoders.isIndividualDeviceSelection(jsonObject));
        setDeviceIds(JSONDecoders.getDeviceSelection(jsonObject));
        setDatePeriod(JSONDecoders.getPeriod(jsonObject));
        setDir(JSONDecoders.getSortDirection(jsonObject));
        setSort(JSONDecoders.getSortName(jsonObject));
        setCols(JSONDecoders.getColumns(jsonObject));
        setPageSize(JSONDecoders.getPageSize(jsonObject));
        setPageOrientation(JSONDecoders.getPageOrientation(jsonObject));
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public boolean getIndividualDeviceSelection() {
        return individualDeviceSelection;
    }

    public void setIndividualDeviceSelection(boolean individualDeviceSelection) {
        this.individualDeviceSelection = individualDeviceSelection;
    }

    /**
     * @param datePeriod
     *            date period
     */
    public void setDatePeriod(DatePeriod datePeriod) {
        this.datePeriod = datePeriod;
    }

    /**
     * @param deviceIds
     *            device ids for individual device selection
     */
    public void setDeviceIds(Collection<Long> deviceIds) {
        this.deviceIds = deviceIds;
    }

    /**
     * @return date period
     */
    public DatePeriod getDatePeriod() {
        return datePeriod;
    }

    /**
     * @return device ids for individual device selection
     */
    public Collection<Long> getDeviceIds() {
        return deviceIds;
    }
    
    /**
     * A new FieldOrder is built from the current dir, sort and sortmode on every call, so setter
     * changes show up in the next call.
     */
    public FieldOrder getFieldOrder() {
        return FieldOrder.create(dir, sort, sortmode);
    }

    /**
     * @return device group call params
     */
    public Pair<Long, Collection<Long>> getDeviceGroupCallParams() {
        // Worked examples: individual selection with group 7 gives group id 1 and the device ids.
        // Group selection with group 7 gives 7 and null. Group selection with a null group gives 1
        // and null. The null check runs before unboxing, so a null group id never reaches the
        // primitive long.
        long gId = getIndividualDeviceSelection() || getGroupId() == null ? 
                1L : getGroupId();
        Collection<Long> dIds = getIndividualDeviceSelection() ? getDeviceIds() : null;
        return new Pair<Long, Collection<Long>>(gId, dIds);
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and deviceIds is rendered through
        // CommonMisc.accumulate. The cols field is not part of this text.
        return "groupId: "
                + (groupId != null ? String.valueOf(groupId) : "null")
                + ", individualDeviceSelection: " + String.valueOf(individualDeviceSelection)
                + ", deviceIds: " + CommonMisc.accumulate(new StringBuffer(), deviceIds, null)
                + ", dir: " + dir
                + ", sort: " + sort
                + ", sortmode: " + sortmode
                + ", datePeriod: " + String.valueOf(datePeriod)
                + ", pageSize: " + String.valueOf(pageSize)
                + ", pageOrientation: " + String.valueOf(pageOrientation);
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

    public void setPageOrientation(String orientation) {
        this.pageOrientation = orientation;
    }
}
