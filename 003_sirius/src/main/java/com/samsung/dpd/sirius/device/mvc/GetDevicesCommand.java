/*
 * Request command of the device list. It holds the columns, the page (start, limit), the sorting
 * (sort, dir, sortmode), a state filter, the supportedField and hideUnsupported pair, the
 * updateDevices flag and a server selection id.
 */
package com.samsung.dpd.sirius.device.mvc;

import java.util.List;

public class GetDevicesCommand {

    /**
     * Null when the request names no columns.
     */
    private List<String> cols;
    /**
     * Integer rather than int, so an absent start or limit stays null and can be told apart from
     * zero.
     */
    private Integer start;
    private Integer limit;
    private String sort;
    /**
     * Together with sort and sortmode, a plain string copied from the request; nothing here checks
     * its value.
     */
    private String dir;
    private String sortmode;
    private String stateFilter;
    private String supportedField;
    /**
     * Meaningful together with supportedField. Like updateDevices, it is a primitive boolean, so
     * it is false unless the request sets it.
     */
    private boolean hideUnsupported;
    private boolean updateDevices;
    private String serverSelectionId;

    public List<String> getCols() {
        return cols;
    }

    public void setCols(List<String> cols) {
        this.cols = cols;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getSortmode() {
        return sortmode;
    }

    public void setSortmode(String sortmode) {
        this.sortmode = sortmode;
    }

    public String getStateFilter() {
        return stateFilter;
    }

    public void setStateFilter(String stateFilter) {
        this.stateFilter = stateFilter;
    }

    public String getSupportedField() {
        return supportedField;
    }

    public void setSupportedField(String supportedField) {
        this.supportedField = supportedField;
    }

    public boolean isHideUnsupported() {
        return hideUnsupported;
    }

    public void setHideUnsupported(boolean hideUnsupported) {
        this.hideUnsupported = hideUnsupported;
    }

    public boolean isUpdateDevices() {
        return updateDevices;
    }

    public void setUpdateDevices(boolean updateDevices) {
        this.updateDevices = updateDevices;
    }

    public String getServerSelectionId() {
        return serverSelectionId;
    }

    public void setServerSelectionId(String serverSelectionId) {
        this.serverSelectionId = serverSelectionId;
    }
}
