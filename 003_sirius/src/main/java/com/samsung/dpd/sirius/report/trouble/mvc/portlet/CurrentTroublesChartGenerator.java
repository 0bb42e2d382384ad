/*
 * Configures the current troubles pie chart. getParameters turns the command into the group id and
 * severity pair that the data builder consumes. getChartBuilder creates a pie chart and sets up
 * its title, tooltips, severity colours and slice links, plus a localized message for when there
 * is no data.
 */
package com.samsung.dpd.sirius.report.trouble.mvc.portlet;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.alert.AlertSeverityColorGenerator;
import com.samsung.dpd.sirius.report.alert.AlertTooltipGenerator;
import com.samsung.dpd.sirius.report.mvc.AbstractChartGenerator;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.PieURLGeneratorImpl;
import com.samsung.dpd.sirius.utils.chart.PredefinedURLParamsGenerators;
import com.samsung.dpd.sirius.utils.chart.builder.chart.ChartBuilder;
import com.samsung.dpd.sirius.utils.chart.builder.chart.PieSectionLabelGeneratorToolTipImpl;
import com.samsung.dpd.sirius.utils.chart.builder.map.ChartMapBuilder;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

public class CurrentTroublesChartGenerator extends AbstractChartGenerator<CurrentTroublesCommand, Pair<Long, Integer >> {

    public CurrentTroublesChartGenerator(ChartDataBuilder<Pair<Long, Integer >> dataBuilder,
                                         ChartMapBuilder mapBuilder) {
        super(dataBuilder, mapBuilder);
    }

    @Override
    protected Pair<Long, Integer > getParameters(CurrentTroublesCommand command) {
        // This uses the raw Pair constructor, so the compiler does not check the order; it must
        // stay group id first and severity second to match Pair<Long, Integer>.
        return new Pair(command.getGroupId(), command.getSeverityLevel());
    }

    @Override
    protected ChartBuilder getChartBuilder(CurrentTroublesCommand command, Localizator localizator, int width) {

        // Built from the command's group id and the localizator, this generator supplies the
        // parameters of each slice's link to trlDeviceTroubleCurrentAnalysis.html.
        PredefinedURLParamsGenerators.CurrentTroublesUrlParamsGenerator urlParamsGenerator =
                new PredefinedURLParamsGenerators.CurrentTroublesUrlParamsGenerator(
                        command.getGroupId(), localizator);

        ChartBuilder chartBuilder = ChartBuilderFactory.createPieChartBuilder(
                localizator.getString(I18NKeys.CORE_DS_CURRENT_TROUBLES_PORTLET),
                new PieSectionLabelGeneratorToolTipImpl(new AlertTooltipGenerator()),
                null, new AlertSeverityColorGenerator(localizator),
                new PieURLGeneratorImpl("/core/analysis/trouble/trlDeviceTroubleCurrentAnalysis.html",
                        urlParamsGenerator));

        // The message is set before the builder is returned, so every chart built here carries the
        // localized no-information text.
        chartBuilder.setNoDataMessage(localizator.getString(I18NKeys.CORE_COMMON_NO_INFORMATION_AVAILABLE));

        return chartBuilder;
    }

}
