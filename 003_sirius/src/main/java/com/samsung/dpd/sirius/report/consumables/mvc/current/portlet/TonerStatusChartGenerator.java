/*
 * Builds the toner status bar chart for a single device group. getParameters passes the command's
 * group id to the base generator as its Long parameter. getChartBuilder sets up the chart with a
 * localized title, a toners axis label, a toner status tooltip and its own toner status color
 * scheme. Bar links point to the consumables information analysis page and carry the group id. The
 * extra boolean argument selects a different createBarChartBuilder overload from the one used for
 * the device toner chart.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.current.portlet;

import com.samsung.dpd.sirius.I18NKeys;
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

public class TonerStatusChartGenerator extends AbstractChartGenerator<ConsumablesStatusCommand, Long> {

    public TonerStatusChartGenerator(ChartDataBuilder<Long> dataBuilder, ChartMapBuilder mapBuilder) {
        super(dataBuilder, mapBuilder);
    }

    /**
     * The group id is the only parameter returned here, so it must match the Long type of the
     * ChartDataBuilder passed to the constructor.
     */
    protected Long getParameters(ConsumablesStatusCommand command) {
        return command.getGroupId();
    }

    protected ChartBuilder getChartBuilder(ConsumablesStatusCommand command,
                                                  Localizator localizator,
                                                  int categoryCount) {
        // The link parameter generator is built from the command's group id, so each bar's link to
        // the analysis page is made for the charted group.
        final PredefinedURLParamsGenerators.TonerStatusUrlParamsGenerator paramsGenerator = new PredefinedURLParamsGenerators.TonerStatusUrlParamsGenerator(command.getGroupId());

        return ChartBuilderFactory.createBarChartBuilder(
                localizator.getString(I18NKeys.CORE_ANALYSIS_CATEGORY_CURRENT_TONER_STATUS),
                new Pair(null, localizator.getString(I18NKeys.CORE_CONSUMABLES_TONERS)),
                true,
                new PredefinedToolTipGenerators.TonerStatusCategoryToolTipGenerator(localizator),
                PredefinedColorGenerators.TONER_STATUS_CATEGORY_COLOR_GENERATOR,
                new CategoryURLGeneratorImpl("/core/analysis/consumable/consumablesInformationAnalysis.html", paramsGenerator),
                CategoryLabelPositions.UP_45
        );
    }
}
