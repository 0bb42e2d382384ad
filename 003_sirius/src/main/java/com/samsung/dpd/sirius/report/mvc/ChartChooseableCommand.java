/*
 * Commands that let the user pick a chart type, held as an Integer, with pie and bar checks.
 */
package com.samsung.dpd.sirius.report.mvc;

public interface ChartChooseableCommand {
    Integer getChartType();

    boolean isChartTypePie();

    boolean isChartTypeBar();

    void setChartType(Integer chartType);
}
