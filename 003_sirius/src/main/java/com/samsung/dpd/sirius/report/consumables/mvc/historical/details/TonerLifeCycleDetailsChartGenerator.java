/*
 * Builds the toner life cycle details bar chart from aggregate consumables report parameters. The
 * title comes from makeTitle, which is inherited from the aggregate consumables base generator.
 * This class chooses only the chart setup: a toners axis label, no tooltip generator, the default
 * color scheme, and category links that select a period of the command's period type.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.historical.details;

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

public class TonerLifeCycleDetailsChartGenerator extends AbstractAggregateConsumablesReportChartGenerator {

    public TonerLifeCycleDetailsChartGenerator(ChartDataBuilder<AggregateReportParams> dataBuilder,
                                               ChartMapBuilder mapBuilder) {
        super(dataBuilder, mapBuilder);
    }

    /**
     * Passes no label position for seven or fewer categories and UP_45 for eight or more; for
     * example, 7 categories give null and 12 give UP_45. Unlike the status charts, the axis pair
     * here starts with an empty string, not null.
     */
    @Override
    protected ChartBuilder getChartBuilder(TonerLifeCycleDetailsChartCommand command,
                                                  Localizator localizator,
                                                  int categoryCount) {
        return ChartBuilderFactory.createBarChartBuilder(
                makeTitle(command, localizator),
                new Pair("", localizator.getString(I18NKeys.CORE_CONSUMABLES_TONERS)),
                null,
                PredefinedColorGenerators.DEFAULT_CATEGORY_COLOR_GENERATOR,
                new PeriodSelectorCategoryURLGeneratorImpl(command.getPeriod().getType()),
                categoryCount <= 7 ? null : CategoryLabelPositions.UP_45
        );
    }
}
