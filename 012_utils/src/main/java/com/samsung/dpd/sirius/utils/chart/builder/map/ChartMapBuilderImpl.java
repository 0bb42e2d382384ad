/*
 * Produces an HTML image map for a chart. It draws the chart off screen at the given size only to
 * collect the chart's entity areas into a ChartRenderingInfo, and then discards the image.
 */
package com.samsung.dpd.sirius.utils.chart.builder.map;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;

/**
 * The default implementation of {@link ChartMapBuilder}
 */
public class ChartMapBuilderImpl implements ChartMapBuilder {

    @Override
    public String getMap(JFreeChart chart, String map, int width, int height) {
        ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
        chart.createBufferedImage(width, height, info);
        // A null or empty map name falls back to "map".
        return ChartUtilities.getImageMap((map == null || map.isEmpty()) ? "map" : map, info);
    }
}
