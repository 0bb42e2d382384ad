/*
 * Settings are configured through the setters, then getChart turns a list of ChartData into a
 * JFreeChart. AbstractChartBuilder implements this for the bar and pie builders.
 */
package com.samsung.dpd.sirius.utils.chart.builder.chart;

import com.samsung.dpd.sirius.utils.chart.data.ChartData;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import org.jfree.chart.JFreeChart;

public interface ChartBuilder {

    void setTitle(String title);

    void setTitleFont(Font font);

    void setBackgroundColor(Color color);

    void setCreateLegend(boolean create);

    void setNoDataMessage(String message);

    JFreeChart getChart(List<ChartData> data);
}
