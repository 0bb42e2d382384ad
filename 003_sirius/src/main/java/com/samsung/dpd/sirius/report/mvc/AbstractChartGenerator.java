/*
 * Builds JFreeChart charts, and optionally an image-map string for them, from a command object.
 * Each public method runs the same steps: the subclass turns the command into parameters, the data
 * builder turns those into a list of ChartData, the subclass picks a ChartBuilder for that list,
 * and the builder renders the chart. When a map is wanted, the map builder derives it from the
 * rendered chart at the given pixel size. Subclasses supply only the two abstract hooks.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.report.usage.mvc.portlet.ChartGenerator;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.builder.chart.ChartBuilder;
import com.samsung.dpd.sirius.utils.chart.builder.map.ChartMapBuilder;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.util.List;

import org.jfree.chart.JFreeChart;

/**
 * C is the incoming command type and P is the parameter type the data builder consumes.
 */
public abstract class AbstractChartGenerator<C,P> implements ChartGenerator<C> {
    private ChartDataBuilder<P> dataBuilder;
    private ChartMapBuilder mapBuilder;

    public AbstractChartGenerator(ChartDataBuilder<P> dataBuilder, ChartMapBuilder mapBuilder) {
        this.dataBuilder = dataBuilder;
        this.mapBuilder = mapBuilder;
    }

    /**
     * Data and chart are built once and the same chart feeds the map, so both halves of the pair
     * describe one rendering; the map is always named "map".
     */
    public Pair<JFreeChart, String> generateChartAndMap(C command, Localizator localizator, int width, int height) {
        List<ChartData> data = dataBuilder.getList(getParameters(command), localizator);
        // The size passed is the number of data entries, so a subclass can choose a builder by
        // entry count; for example, three entries give size 3.
        ChartBuilder builder = getChartBuilder(command, localizator, data.size());
        JFreeChart chart = builder.getChart(data);
        return new Pair<JFreeChart, String>(chart, mapBuilder.getMap(chart, "map", width, height));
    }

    public JFreeChart generateChart(C command, Localizator localizator) {
        List<ChartData> data = dataBuilder.getList(getParameters(command),localizator);
        ChartBuilder builder = getChartBuilder(command, localizator, data.size());
        return builder.getChart(data);
    }

    public String generateChartMap(C command, Localizator localizator, int width, int height) {
        List<ChartData> data = dataBuilder.getList(getParameters(command),localizator);
        ChartBuilder builder = getChartBuilder(command, localizator, data.size());
        JFreeChart chart = builder.getChart(data);
        return mapBuilder.getMap(chart, "map", width, height);
    }

    /**
     * Converts the command into the input the data builder expects.
     */
    protected abstract P getParameters(C command);

    /**
     * Returns the builder that renders the chart; size is the count of data entries already
     * fetched.
     */
    protected abstract ChartBuilder getChartBuilder(C command, Localizator localizator, int size);
}
