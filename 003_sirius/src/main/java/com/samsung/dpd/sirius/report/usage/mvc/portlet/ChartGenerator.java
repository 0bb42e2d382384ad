/*
 * Contract for building a JFreeChart and its HTML image map from a command and a localizator; the
 * combined method returns both as one pair for the given pixel size.
 */
package com.samsung.dpd.sirius.report.usage.mvc.portlet;

import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;

import org.jfree.chart.JFreeChart;

public interface ChartGenerator<C> {
    Pair<JFreeChart, String> generateChartAndMap(C command, Localizator localizator, int width, int height);

    JFreeChart generateChart(C command, Localizator localizator);

    String generateChartMap(C command, Localizator localizator, int width, int height);
}
