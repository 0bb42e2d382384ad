/*
 * Builds a 3D pie chart from ChartData. Each entry with a non-null, non-zero value becomes a
 * section keyed by its column key. The optional legend label, tool-tip, URL and color generators
 * are attached to the plot. Legend handling goes through commonBuildChartLegend, which shrinks the
 * legend text and removes its frame.
 */
package com.samsung.dpd.sirius.utils.chart.builder.chart;

import com.samsung.dpd.sirius.utils.chart.data.ChartData;

import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.urls.PieURLGenerator;
import org.jfree.data.general.DefaultPieDataset;

public class PieChartBuilderImpl extends AbstractChartBuilder {

    private PieSectionLabelGenerator legendGenerator = null;
    private PieColorGenerator colorGenerator = null;
    private PieURLGenerator urlGenerator = null;
    private PieToolTipGenerator toolTipGenerator = null;

    public void setPieSectionLabelGenerator(PieSectionLabelGenerator gen) {
        legendGenerator = gen;
    }

    public void setPieToolTipGenerator(PieToolTipGenerator gen) {
        toolTipGenerator = gen;
    }

    public void setPieColorGenerator(PieColorGenerator gen) {
        colorGenerator = gen;
    }

    public void setPieURLGenerator(PieURLGenerator gen) {
        urlGenerator = gen;
    }

    @Override
    protected void buildChartLegend(JFreeChart chart) {
        commonBuildChartLegend(chart);
    }

    protected Plot createChartPlot(List<ChartData> data) {
        DefaultPieDataset dataset = new DefaultPieDataset();
        for (ChartData d : data) {
            // Zero is tested on longValue, so a value such as 0.4 is dropped too. An entry whose
            // column key repeats replaces the earlier section's value.
            if (d.getValue() == null || d.getValue().longValue() == 0L) {
                continue;
            }

            dataset.setValue(d.getColumnKey(), d.getValue());
        }

        PiePlot3D plot = new PiePlot3D(dataset);
        //text on sections
        plot.setLabelGenerator(null);
        plot.setOutlineVisible(false);
        if (legendGenerator != null) {
            plot.setLegendLabelGenerator(legendGenerator);
        }

        // Without a supplied generator, each section still gets JFreeChart's standard tool tip.
        plot.setToolTipGenerator(toolTipGenerator != null ? toolTipGenerator : new StandardPieToolTipGenerator());
        if (urlGenerator != null) {
            plot.setURLGenerator(urlGenerator);
        }

        if (colorGenerator != null) {
            // Indices count only the sections kept above, so index i need not match the entry's
            // position in the input list.
            for (int i = 0, cnt = dataset.getItemCount(); i < cnt; i += 1) {
                Comparable key = dataset.getKey(i);
                plot.setSectionPaint(key, colorGenerator.generateColor(dataset, key, i));
            }
        }

        return plot;
    }
}
