package com.samsung.dpd.sirius.report.analysis;

/**
 * Parameters of a list that is sorted
 */
public interface FieldOrderable {

    FieldOrder getFieldOrder();
}
