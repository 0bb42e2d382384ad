/*
 * Builds the bar chart of how many toners to buy for the forecast summary. The chart data and map
 * builders go to the base generator through the constructor. Only the chart builder is chosen
 * here, and the toner count it receives decides the category label layout.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.proactive.summary;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.analysis.PeriodSelectorCategoryURLGeneratorImpl;
import com.samsung.dpd.sirius.report.consumables.aggregate.AggregateReportParams;
import com.samsung.dpd.sirius.report.consumables.mvc.AbstractAggregateConsumablesReportChartGenerator;
import com.samsung.dpd.sirius.report.consumables.mvc.TonerLifeCycleDetailsChartCommand;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.PredefinedColorGenerators;
import com.samsung.dpd.sirius.utils.chart.builder.chart.ChartBuilder;
import com.samsung.dpd.sirius.utils.chart.builder.map.ChartMapBuilder;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import org.jfree.chart.axis.CategoryLabelPositions;

public class ConsumablesForecastSummaryChartGenerator extends AbstractAggregateConsumablesReportChartGenerator {
    public ConsumablesForecastSummaryChartGenerator(ChartDataBuilder<AggregateReportParams> chartDataBuilder, ChartMapBuilder chartMapBuilder) {
        super(chartDataBuilder, chartMapBuilder);
    }

    @Override
    protected ChartBuilder getChartBuilder(TonerLifeCycleDetailsChartCommand data, Localizator localizator, int actualTonersCount) {
        // The domain axis has an empty label and the range axis the localized number-to-buy
        // caption. Category links are generated from the command's period type. With seven or
        // fewer toners, null label positions are passed. With more, labels are rotated 45 degrees
        // upward, for example 12 toners gives UP_45.
        return ChartBuilderFactory.createBarChartBuilder(makeTitle(data, localizator), new Pair<String, String>("", localizator.getString(I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_NUMBER_TO_BUY)), null, PredefinedColorGenerators.DEFAULT_CATEGORY_COLOR_GENERATOR, new PeriodSelectorCategoryURLGeneratorImpl(data.getPeriod().getType()),
                actualTonersCount <= 7 ? null : CategoryLabelPositions.UP_45);
    }
}
