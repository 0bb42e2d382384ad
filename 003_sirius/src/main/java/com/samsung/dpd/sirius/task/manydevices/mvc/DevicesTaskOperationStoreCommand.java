/*
 * Holds the request values for one page of a run's operations: which task, which columns to show,
 * a search text, a result state, a sort field with its direction, and a start offset with a page
 * size. Every field is a plain mutable property that stays null until it is set, so code reading
 * this object has to treat each value as optional.
 */
package com.samsung.dpd.sirius.task.manydevices.mvc;

import java.util.List;

/**
 * A page of the operations of a task run over many devices: columns, search text, result, order.
 */
public class DevicesTaskOperationStoreCommand {

    private Long taskId;

    private List<String> cols;

    private String search;

    private String state;

    private String sort;

    private String dir;

    /**
     * Boxed rather than int, so an absent offset stays null instead of silently becoming 0.
     */
    private Integer start;

    /**
     * Boxed as well, so a missing page size is null rather than 0.
     */
    private Integer limit;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public List<String> getCols() {
        return cols;
    }

    public void setCols(List<String> cols) {
        this.cols = cols;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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
}
