/*
 * Holds the settings every chart builder shares and turns a list of ChartData into a JFreeChart.
 * getChart asks the subclass for a plot through createChartPlot and puts the no-data message on
 * that plot. It then wraps the plot in a chart with the title, title font and legend flag, lets
 * buildChartLegend adjust the legend, and finally paints the background. Setters must be called
 * before getChart, because each call reads the fields as they stand at that moment.
 */
package com.samsung.dpd.sirius.utils.chart.builder.chart;

import com.samsung.dpd.sirius.utils.chart.data.ChartData;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.title.LegendTitle;

abstract class AbstractChartBuilder implements ChartBuilder {

    /**
     * Uses the same face and style as JFreeChart's default title font, but fixed at 12 points.
     */
    private static final Font DEFAULT_TITLE_FONT = new Font(JFreeChart.DEFAULT_TITLE_FONT.getName(),
                                                            JFreeChart.DEFAULT_TITLE_FONT.getStyle(),
                                                            12);
    private static final Color DEFAULT_BACKGROUND_COLOR = Color.white;

    protected Font titleFont = DEFAULT_TITLE_FONT;
    protected Color backgroundColor = DEFAULT_BACKGROUND_COLOR;
    protected String title = "";
    protected boolean createLegend = false;
    /**
     * Null leaves the plot's own no-data message in place.
     */
    protected String noDataMessage = null;

    public void setTitleFont(Font titleFont) {
        this.titleFont = titleFont;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreateLegend(boolean createLegend) {
        this.createLegend = createLegend;
    }

    public void setNoDataMessage(String noDataMessage) {
        this.noDataMessage = noDataMessage;
    }

    protected void buildChartLegend(JFreeChart chart) {
        if (!createLegend) {
            chart.removeLegend();
        }
    }

    public JFreeChart getChart(List<ChartData> data) {
        Plot chartPlot = createChartPlot(data);

        if (noDataMessage != null) {
            chartPlot.setNoDataMessage(noDataMessage);
        }

        // The createLegend flag decides whether the chart is built with a legend at all, so later
        // legend steps only find one when it was true.
        JFreeChart chart = new JFreeChart(title, titleFont, chartPlot, createLegend);
        buildChartLegend(chart);

        chart.setBackgroundPaint(backgroundColor);
        return chart;
    }

    protected abstract Plot createChartPlot(List<ChartData> data);

    /**
     * Subclasses that override buildChartLegend can call this. It returns at once when the chart
     * has no legend, which is the case when createLegend was false at construction.
     */
    protected final void commonBuildChartLegend(JFreeChart chart) {
        LegendTitle legend = chart.getLegend();
        if (legend == null) {
            return;
        }

        Font itemFont = legend.getItemFont();
        // Shrinks the legend item text by two points; for example, a 12-point item font becomes
        // 10-point.
        legend.setItemFont(new Font(itemFont.getName(), itemFont.getStyle(), itemFont.getSize() - 2));
        chart.removeLegend();
        if (createLegend) {
            chart.addLegend(legend);
            legend.setFrame(BlockBorder.NONE);
        }
    }
}
