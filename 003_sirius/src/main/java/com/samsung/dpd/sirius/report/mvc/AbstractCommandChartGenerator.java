/*
 * Covers the case where the data builder takes the command itself: getParameters returns the
 * command unchanged, so P equals C.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.utils.chart.builder.map.ChartMapBuilder;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

public abstract class AbstractCommandChartGenerator<C> extends AbstractChartGenerator<C,C> {
    public AbstractCommandChartGenerator(ChartDataBuilder<C> dataBuilder, ChartMapBuilder mapBuilder) {
        super(dataBuilder, mapBuilder);
    }

    @Override
    protected C getParameters(C command) {
        return command;
    }
}
