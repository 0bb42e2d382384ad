package com.samsung.dpd.sirius.report.analysis;

/**
 * Parameters of a list that is read a page at a time: the first row and the number of rows
 */
public interface Pagable {

    Integer getStart();

    Integer getLimit();
}
