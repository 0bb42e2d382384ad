/*
 * Configures the lifecycle report's bar chart, while the data itself comes from the
 * ChartDataBuilder passed to the parent class. The chart gets a localized title and axis labels
 * for period and device count. Series labels are translated from the data builder's series keys,
 * and the colours come from the lifecycle colour scheme. Category links depend on the command's
 * period type, and category labels tilt when the legend is long.
 */
package com.samsung.dpd.sirius.report.device.lifecycle;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.analysis.PeriodSelectorCategoryURLGeneratorImpl;
import com.samsung.dpd.sirius.report.device.lifecycle.analysis.mvc.LifecycleGraphCommand;
import com.samsung.dpd.sirius.report.mvc.AbstractCommandChartGenerator;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.PredefinedColorGenerators;
import com.samsung.dpd.sirius.utils.chart.builder.chart.ChartBuilder;
import com.samsung.dpd.sirius.utils.chart.builder.map.ChartMapBuilder;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.labels.CategorySeriesLabelGenerator;
import org.jfree.data.category.CategoryDataset;

public class LifecycleChartGenerator extends AbstractCommandChartGenerator<LifecycleGraphCommand> {

    public LifecycleChartGenerator(ChartDataBuilder<LifecycleGraphCommand> lifecycleChartDataBuilder,
                                   ChartMapBuilder chartMapBuilder) {
        super(lifecycleChartDataBuilder, chartMapBuilder);
    }

    @Override
    protected ChartBuilder getChartBuilder(LifecycleGraphCommand command, Localizator localizator, int legendItemCount) {
        // The last argument is null for seven or fewer legend items, leaving default label
        // positions, and UP_45 for eight or more.
        return ChartBuilderFactory.createBarChartBuilder(
                localizator.getString(I18NKeys.CORE_ANALYSIS_CATEGORY_DEVICE_HISTORICAL_LIFECYCLE),
                new Pair(
                        localizator.getString(I18NKeys.CORE_COMMON_PERIOD),
                        localizator.getString(I18NKeys.CORE_ANALYSIS_DEVICES)),
                true, new CategorySeriesLabelGenerator() {
                    @Override
                    public String generateLabel(CategoryDataset categoryDataset, int i) {
                        // Row keys are the data builder's series names. A case-insensitive match
                        // on "ADDED" selects the added label, and every other key, "Removed"
                        // included, gets the removed label.
                        String orgLabel = (String) categoryDataset.getRowKey(i);
                        return localizator.getString(
                                orgLabel.toUpperCase().equals("ADDED") ? I18NKeys.CORE_COMMON_ADDED : I18NKeys.CORE_COMMON_REMOVED);
                    }
                },
                null,
                PredefinedColorGenerators.DEVICE_LIFECYCLE_COLOR_GENERATOR,
                new PeriodSelectorCategoryURLGeneratorImpl(command.getPeriod().getType()),
                legendItemCount <= 7 ? null : CategoryLabelPositions.UP_45
        );
    }
}
