/*
 * Request parameters for a paged severity summary, together with its chart size. Sort and dir are
 * stored twice. Each setter first passes the value to the superclass setter and then keeps its own
 * copy. As a result, getSort and getDir here return the raw request values, while the superclass
 * handles them in its own way.
 */
package com.samsung.dpd.sirius.report.trouble.mvc;

import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.analysis.mvc.GroupAnalysisCommand;
import com.samsung.dpd.sirius.report.mvc.SizeableCommand;

/**
 * A page of the alert severity summary of a group in a period (reportSettings as {@link GroupAnalysisCommand}), the
 * request's start, limit, sort and dir; the size of its pie chart
 */
public class DataSeveritySummaryCMD extends GroupAnalysisCommand implements Pagable, SizeableCommand {
    /**
     * Page bounds and chart size are boxed, so null means the request gave no value.
     */
    private Integer start;
    private Integer limit;
    private String sort;
    private String dir;
    private Integer width;
    private Integer height;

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

    public String getSort() {
        return sort;
    }

    @Override
    public void setSort(String sort) {
        // Forwarding first keeps the superclass's sort state in step. Without this call, the
        // superclass never sees the requested sort column.
        super.setSort(sort);
        this.sort = sort;
    }

    public String getDir() {
        return dir;
    }

    @Override
    public void setDir(String dir) {
        // Same pattern as setSort: the superclass receives the direction, and this copy backs
        // getDir.
        super.setDir(dir);
        this.dir = dir;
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
}
