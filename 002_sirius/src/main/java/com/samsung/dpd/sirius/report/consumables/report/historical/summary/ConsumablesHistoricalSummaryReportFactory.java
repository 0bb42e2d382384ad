/*
 * Builds the historical consumables summary report on top of AbstractTonerReportFactory, passing
 * it a report key and three SummaryReplacementInfo repositories, named for hour, day and month.
 * The only state is one column descriptor generator, built in the constructor and handed out
 * through getColumnDescriptorsGenerator. The validate override rewrites the average page count of
 * each row in place, and generateChart draws a bar chart from the list given by the chart data
 * builder. The create and putValue overrides convert between SummaryReplacementInfo objects and
 * the date-keyed Long counts that these hooks work with.
 */
package com.samsung.dpd.sirius.report.consumables.report.historical.summary;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.consumables.report.AbstractTonerReportFactory;
import com.samsung.dpd.sirius.report.consumables.report.ReportRepository;
import com.samsung.dpd.sirius.report.consumables.report.TonerReportParameters;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.utils.DateComparableImpl;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGeneratorImpl;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.PredefinedColorGenerators;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;

public class ConsumablesHistoricalSummaryReportFactory extends AbstractTonerReportFactory<SummaryReplacementInfo> {
    /**
     * Built once in the constructor and returned unchanged on every getColumnDescriptorsGenerator
     * call.
     */
    private final ReportColumnDescriptorsGenerator generator;

    public ConsumablesHistoricalSummaryReportFactory(DataRepository dataRepository,
                                                     ReportRepository<SummaryReplacementInfo> tonerLifeCycleHourRepository,
                                                     ReportRepository<SummaryReplacementInfo> tonerLifeCycleDayRepository,
                                                     ReportRepository<SummaryReplacementInfo> tonerLifeCycleMonthRepository,
                                                     DescriptorsProvider propertyDescriptorProvider) {
        super(I18NKeys.CORE_REPORT_CONSUMABLES_HISTORICAL_SUMMARY, dataRepository, tonerLifeCycleHourRepository, tonerLifeCycleDayRepository, tonerLifeCycleMonthRepository);
        // The anonymous subclass recognises only the two report-specific keys; for every other key
        // this override returns null.
        generator = new ReportColumnDescriptorsGeneratorImpl(propertyDescriptorProvider) {
            @Override
            protected ReportColumnDescriptor getColumnDescriptor(String key, Localizator localizator) {
                ReportColumnDescriptor descriptor = null;
                if (key.equals("_averagePageCount")) {
                    // The descriptor id repeats the row key, so the column is tied to the value
                    // that validate later rewrites under that key.
                    descriptor = new ReportColumnDescriptor("_averagePageCount", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_AVERAGE_PAGE_COUNT.name(), 100);
                } else if (key.equals("_replacementNumbers")) {
                    descriptor = new ReportColumnDescriptor("_replacementNumbers", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_REPACEMENT_NUMBERS.name(), 100);
                }
                return descriptor;
            }
        };
    }

    @Override
    protected ReportColumnDescriptorsGenerator getColumnDescriptorsGenerator() {
        return generator;
    }

    @Override
    protected void validate(Map<String, Object> row, Localizator localizator) {
        Object value = row.get("_averagePageCount");
        // Any value is turned into text with value + "" and parsed as a double, so a Double, a
        // Long or a numeric String are all accepted. A value that does not parse throws
        // NumberFormatException, and null stays null.
        Double pageCount = value != null ? Double.valueOf(Double.parseDouble(value + "")) : null;
        // longValue truncates toward zero, so 12.7 becomes 12 and -2.5 becomes -2.
        row.put("_averagePageCount", pageCount != null ? pageCount.longValue() : null);
    }

    @Override
    protected JFreeChart generateChart(TonerReportParameters parameters, Localizator localizator) {
        List list = getChartDataBuilder().getList(parameters, localizator);
        // The category axis label is empty and the value axis shows the localized
        // replacement-numbers label. With six or fewer entries the label position is null; a
        // seventh entry switches the category labels to UP_45.
        return ChartBuilderFactory.createBarChartBuilder(generateReportTitle(localizator),
                new Pair("",
                        localizator.getString(I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_REPACEMENT_NUMBERS)),
                null, PredefinedColorGenerators.DEFAULT_CATEGORY_COLOR_GENERATOR, null, list.size() <= 6 ? null : CategoryLabelPositions.UP_45).getChart(list);
    }

    @Override
    protected SummaryReplacementInfo create(Long longValue, Calendar calendar) {
        // intValue keeps only the low 32 bits, so a count above Integer.MAX_VALUE wraps. The first
        // constructor argument is always null here.
        return new SummaryReplacementInfo(null, longValue.intValue(), calendar);
    }

    @Override
    protected final void putValue(Map<DateComparableImpl, Long> valueMap, SummaryReplacementInfo from, DateFormat df) {
        // The key is built from the info's time in milliseconds and the given DateFormat. If a key
        // equal to an existing one is put, Map.put replaces the earlier count instead of adding to
        // it.
        valueMap.put(new DateComparableImpl(from.getTime().getTime(), df), Long.valueOf(from.getReplacementNumbers()));
    }
}
