/*
 * Configures the bar chart of a group's total usage over a period, with a localized title and axis
 * labels, one fill color and bar links built from the period type.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.analysis.PeriodSelectorCategoryURLGeneratorImpl;
import com.samsung.dpd.sirius.report.mvc.AbstractCommandChartGenerator;
import com.samsung.dpd.sirius.report.usage.mvc.TotalUsageHistoryReportCommand;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.PredefinedColorGenerators;
import com.samsung.dpd.sirius.utils.chart.builder.chart.ChartBuilder;
import com.samsung.dpd.sirius.utils.chart.builder.map.ChartMapBuilder;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.awt.Color;

import org.jfree.chart.axis.CategoryLabelPositions;

public class TotalUsageHistoryChartGenerator extends AbstractCommandChartGenerator<TotalUsageHistoryReportCommand> {
    public TotalUsageHistoryChartGenerator(ChartDataBuilder<TotalUsageHistoryReportCommand> dataBuilder,
                                           ChartMapBuilder mapBuilder) {
        super(dataBuilder, mapBuilder);

    }

    @Override
    protected ChartBuilder getChartBuilder(final TotalUsageHistoryReportCommand command, final Localizator localizator, final int categoriesCount) {
        // Period labels the category axis and pages the value axis. Links come from
        // PeriodSelectorCategoryURLGeneratorImpl, which is given only the period type. With 7 or
        // fewer categories null is passed for label positions, while 8 or more get UP_45, which
        // turns labels 45 degrees upward.
        return ChartBuilderFactory.createBarChartBuilder(localizator.getString(I18NKeys.CORE_ANALYSIS_CATEGORY_HISTORICAL_TOTAL_USAGE),
                new Pair<String, String>(localizator.getString(I18NKeys.CORE_COMMON_PERIOD), localizator.getString(I18NKeys.CORE_ANALYSIS_PAGES)),
                null,
                new PredefinedColorGenerators.OneColorGenerator(new Color(217, 241, 169)),
                new PeriodSelectorCategoryURLGeneratorImpl(command.getPeriod().getType()),
                categoriesCount <= 7 ? null : CategoryLabelPositions.UP_45);
    }
}
