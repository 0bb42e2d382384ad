package com.samsung.dpd.sirius.utils.chart.builder.map;

import org.jfree.chart.JFreeChart;

/**
 * Interface for chart map builder.
 */
public interface ChartMapBuilder {

    /**
     * Build a chart map for given chart.
     * 
     * @param chart
     *            a chart
     * @param map
     *            map name
     * @param width
     *            width of chart
     * @param height
     *            height of chart
     * @return chart map(with all tooltuip possitions and so on)
     */
    public String getMap(JFreeChart chart, final String map, int width, int height);
}
