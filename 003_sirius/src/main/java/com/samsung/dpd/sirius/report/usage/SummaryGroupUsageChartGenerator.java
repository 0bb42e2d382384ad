/*
 * Configures a single-color bar chart of a group's total usage in which each bar links to the
 * total usage history analysis page for that day. The data comes from the builder handed to the
 * base class; this class supplies only the chart builder, its localized texts and the URL
 * generator.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.mvc.AbstractCommandChartGenerator;
import com.samsung.dpd.sirius.report.usage.mvc.SummaryGroupUsageChartCommand;
import com.samsung.dpd.sirius.utils.DateFormatFactory;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.PredefinedColorGenerators;
import com.samsung.dpd.sirius.utils.chart.builder.chart.ChartBuilder;
import com.samsung.dpd.sirius.utils.chart.builder.map.ChartMapBuilder;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.awt.Color;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;

public class SummaryGroupUsageChartGenerator extends AbstractCommandChartGenerator<SummaryGroupUsageChartCommand> {
    public SummaryGroupUsageChartGenerator(ChartDataBuilder<SummaryGroupUsageChartCommand> dataBuilder,
                                           ChartMapBuilder mapBuilder) {
        super(dataBuilder, mapBuilder);

    }

    @Override
    protected ChartBuilder getChartBuilder(final SummaryGroupUsageChartCommand command, final Localizator localizator, final int categoriesCount) {
        // Only the value axis gets a label; the category axis label is null, and every bar uses
        // the same light green, RGB 217, 241, 169.
        return ChartBuilderFactory.createBarChartBuilder(localizator.getString(I18NKeys.CORE_ANALYSIS_CATEGORY_HISTORICAL_TOTAL_USAGE),
                new Pair<String, String>(null, localizator.getString(I18NKeys.CORE_ANALYSIS_PAGES)),
                null,
                new PredefinedColorGenerators.OneColorGenerator(new Color(217, 241, 169)),
                new CategoryURLGenerator() {
                    @SuppressWarnings({"unchecked", "deprecation"})
                    @Override
                    public String generateURL(CategoryDataset dataset, int i, int i1) {
                        // Only the column index is used: the column key is read as a date label in
                        // the localizator's local format, then reformatted into the date-only
                        // inner format for the query string.
                        Comparable columnKey = dataset.getColumnKey(i1);
                        DateFormat innerFormat = DateFormatFactory.createLocalFormat(localizator);
                        try {
                            Date date = innerFormat.parse(columnKey.toString());
                            String dateParam = DateFormatFactory.createDateOnlyInnerFormat().format(date);
                            String groupId = command.getGroupId();
                            return "/core/analysis/usage/totalusagehistoryanalysis.html?groupId=" + groupId + "&date=" + dateParam;
                        } catch (ParseException e) {
                            // A column key that does not parse still yields a link to the page,
                            // but without group and date parameters.
                            return "/core/analysis/usage/totalusagehistoryanalysis.html";
                        }
                    }
                });
    }
}
