/*
 * Builds the oldest error devices bar chart for a device group over a time period. getParameters
 * supplies the group id and a TimePeriod as the input for the chart data builder. getChartBuilder
 * sets the localized title and devices axis label, time period tooltips and error colors. It also
 * links each bar to the device trouble analysis page, with URL parameters built from the group id.
 */
package com.samsung.dpd.sirius.report.device.mvc.portlet;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.TimePeriod;
import com.samsung.dpd.sirius.report.mvc.AbstractChartGenerator;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.CategoryURLGeneratorImpl;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.PredefinedColorGenerators;
import com.samsung.dpd.sirius.utils.chart.PredefinedToolTipGenerators;
import com.samsung.dpd.sirius.utils.chart.PredefinedURLParamsGenerators;
import com.samsung.dpd.sirius.utils.chart.builder.chart.ChartBuilder;
import com.samsung.dpd.sirius.utils.chart.builder.map.ChartMapBuilder;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import org.jfree.chart.axis.CategoryLabelPositions;

/**
 * Keyed by a Pair of group id and TimePeriod, the same input type as the disconnected device
 * status generator, so both can share a data builder type.
 */
public class OldestErrorDevicesChartGenerator extends AbstractChartGenerator<GroupPeriodChartCommand,
    Pair<Long, TimePeriod>> {

    public OldestErrorDevicesChartGenerator(ChartDataBuilder<Pair<Long, TimePeriod>> chartDataBuilder,
                                            ChartMapBuilder chartMapBuilder) {
        super(chartDataBuilder, chartMapBuilder);
    }

    /**
     * Builds a new TimePeriod from the command's raw period on each call; the group id passes
     * through unchanged.
     */
    @Override
    protected Pair<Long, TimePeriod> getParameters(GroupPeriodChartCommand command) {
        return new Pair<Long, TimePeriod>(command.getGroupId(), new TimePeriod(command.getPeriod()));
    }

    /**
     * Uses the same bar layout as the disconnected status chart: no category axis label, the
     * localized devices value label, and category labels tilted 45 degrees upward. The title,
     * colors, link page and URL parameter generator differ.
     */
    @Override
    protected ChartBuilder getChartBuilder(GroupPeriodChartCommand command, Localizator localizator, int index) {
        // create chart url param generator
        PredefinedURLParamsGenerators.ErrorDeviceStatusUrlParamsGenerator urlParamsGenerator =
                new PredefinedURLParamsGenerators.ErrorDeviceStatusUrlParamsGenerator(command.getGroupId());

        // create chart builder
        return ChartBuilderFactory
                .createBarChartBuilder(localizator.getString(I18NKeys.CORE_DS_OLDEST_ERROR_DEVICES_PORTLET),
                        new Pair<String, String>(null, localizator.getString(I18NKeys.CORE_COMMON_DEVICES)),
                        new PredefinedToolTipGenerators.TimePeriodCategoryTooltipGenerator(localizator),
                        PredefinedColorGenerators.ERROR_DEVICE_STATUS_CATEGORY_COLOR_GENERATOR,
                        new CategoryURLGeneratorImpl("/core/analysis/trouble/trlDeviceTroubleCurrentAnalysis.html",
                                urlParamsGenerator),
                        CategoryLabelPositions.UP_45);
    }

}
