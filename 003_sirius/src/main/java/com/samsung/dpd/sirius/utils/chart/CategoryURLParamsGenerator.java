/*
 * Produces the query string for one category-chart cell.
 */
package com.samsung.dpd.sirius.utils.chart;

public interface CategoryURLParamsGenerator {
    public String getParams(int series, int category);
}
