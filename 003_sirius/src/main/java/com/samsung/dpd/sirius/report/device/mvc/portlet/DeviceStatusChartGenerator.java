/*
 * Builds the device status pie chart for one device group. The command's group id feeds both
 * methods. getParameters yields it as the Long input of the ChartDataBuilder passed to the
 * constructor. getChartBuilder uses it for the slice links, along with a localized title, tooltips
 * and colors. The chart data and the links therefore refer to the same group.
 */
package com.samsung.dpd.sirius.report.device.mvc.portlet;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.mvc.AbstractChartGenerator;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.PieURLGeneratorImpl;
import com.samsung.dpd.sirius.utils.chart.PredefinedColorGenerators;
import com.samsung.dpd.sirius.utils.chart.PredefinedToolTipGenerators;
import com.samsung.dpd.sirius.utils.chart.PredefinedURLParamsGenerators;
import com.samsung.dpd.sirius.utils.chart.builder.chart.ChartBuilder;
import com.samsung.dpd.sirius.utils.chart.builder.chart.PieSectionLabelGeneratorToolTipImpl;
import com.samsung.dpd.sirius.utils.chart.builder.map.ChartMapBuilder;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

public class DeviceStatusChartGenerator extends AbstractChartGenerator<DeviceStatusCommand, Long> {

    public DeviceStatusChartGenerator(ChartDataBuilder<Long> chartDataBuilder,
            ChartMapBuilder chartMapBuilder) {
        super(chartDataBuilder, chartMapBuilder);

    }


    /**
     * The group id alone is the data query key; a null id, as the no-arg DeviceStatusCommand
     * starts with, is passed through unchanged.
     */
    @Override
    protected Long getParameters(DeviceStatusCommand command) {
        return command.getGroupId();
    }

    /**
     * Assembles a pie chart builder whose slices link to the device list page. The URL parameters
     * come from the command's group id and the localizator, and the title, tooltips and colors are
     * localized through the same localizator.
     */
    @Override
    protected ChartBuilder getChartBuilder(DeviceStatusCommand command, Localizator localizator, int index) {
        // create chart url param generator
        PredefinedURLParamsGenerators.DeviceStatusUrlParamsGenerator urlParamsGenerator =
                new PredefinedURLParamsGenerators.DeviceStatusUrlParamsGenerator(command.getGroupId(),
                localizator);
        // create chart builder

        ChartBuilder builder =
                ChartBuilderFactory
                        .createPieChartBuilder(
                                localizator.getString(I18NKeys.CORE_DS_DEVICE_STATUS_PORTLET),
                                new PieSectionLabelGeneratorToolTipImpl(
                                        new PredefinedToolTipGenerators.DeviceStatusPieTooltipGenerator(localizator)),
                                                                       null,
                                                                       new PredefinedColorGenerators.DeviceStatusPieColorGenerator(localizator),
                                                         new PieURLGeneratorImpl("/core/devices.html",
                                                         urlParamsGenerator));
        // Gives the builder a localized text to show when the chart has no data to draw.
        builder.setNoDataMessage(localizator.getString(I18NKeys.CORE_COMMON_NO_INFORMATION_AVAILABLE));
        return builder;
    }

}
