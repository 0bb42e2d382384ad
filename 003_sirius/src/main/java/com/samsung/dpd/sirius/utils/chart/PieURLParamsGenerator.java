/*
 * Produces the query string for the pie section with the given key.
 */
package com.samsung.dpd.sirius.utils.chart;

public interface PieURLParamsGenerator {
    public String getParams(Comparable key);
}
