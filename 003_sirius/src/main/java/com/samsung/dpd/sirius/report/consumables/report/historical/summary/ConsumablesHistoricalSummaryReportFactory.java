/*
 * Configures the historical toner-replacement summary report on top of AbstractTonerReportFactory,
 * wiring in three summary repositories and the device repository. The overrides supply the pieces
 * the report needs. A column generator adds the average-page-count and replacement-count columns.
 * validate turns the average into a whole number. generateChart draws replacement counts per
 * period as a bar chart. create and putValue convert between SummaryReplacementInfo and the
 * date-keyed chart dataset. generateJRReportParameters assembles the header values and the order
 * in which they are shown.
 */
package com.samsung.dpd.sirius.report.consumables.report.historical.summary;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.GroupDeviceNumber;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;

public class ConsumablesHistoricalSummaryReportFactory extends AbstractTonerReportFactory<SummaryReplacementInfo> {
    /**
     * Built once in the constructor and returned unchanged by every getColumnDescriptorsGenerator
     * call.
     */
    private final ReportColumnDescriptorsGenerator generator;

    public ConsumablesHistoricalSummaryReportFactory(DataRepository dataRepository, ReportRepository<SummaryReplacementInfo> simpleMonthlyReportRepository, ReportRepository<SummaryReplacementInfo> annualReportRepository, ReportRepository<SummaryReplacementInfo> precisePeriodReportRepository, DeviceRepository deviceRepository, DescriptorsProvider descriptorsProvider) {
        super("CORE_ANALYSIS_CATEGORY_CONSUMABLE",
                "CORE_ANALYSIS_CATEGORY_HISTORICAL",
                I18NKeys.CORE_REPORT_CONSUMABLES_HISTORICAL_SUMMARY,
                dataRepository,
                simpleMonthlyReportRepository,
                annualReportRepository,
                precisePeriodReportRepository,
                deviceRepository);

        // The anonymous subclass describes only the two computed columns, each 100 wide and
        // labelled by the name of an I18NKeys constant. Any other property gets null from this
        // override.
        generator = new ReportColumnDescriptorsGeneratorImpl(descriptorsProvider) {
            @Override
            protected ReportColumnDescriptor getColumnDescriptor(String property, Localizator localizator) {
                ReportColumnDescriptor columnDescriptor = null;
                if (property.equals("_averagePageCount")) {
                    columnDescriptor = new ReportColumnDescriptor(
                            "_averagePageCount",
                            I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_AVERAGE_PAGE_COUNT.name(),
                            100);
                } else if (property.equals("_replacementNumbers")) {
                    columnDescriptor = new ReportColumnDescriptor(
                            "_replacementNumbers",
                            I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_REPACEMENT_NUMBERS.name(),
                            100);
                }
                return columnDescriptor;
            }
        };
    }

    @Override
    protected ReportColumnDescriptorsGenerator getColumnDescriptorsGenerator() {
        return generator;
    }

    @Override
    protected void validate(Map<String, Object> resultSet, Localizator localizator) {
        // Parses the average from its string form and truncates it, so 1234.7 becomes the Long
        // 1234. A missing average stays null, and any stored type whose string form parses as a
        // number is accepted.
        Object averagePageCount = resultSet.get("_averagePageCount");
        Double result = averagePageCount == null ? null : Double.parseDouble(averagePageCount + "");
        resultSet.put("_averagePageCount", result == null ? null : result.longValue());
    }

    @Override
    protected JFreeChart generateChart(TonerReportParameters parameters, Localizator localizator) {
        // The chart data comes from the base class's chart data builder, one list entry per bar.
        List list = getChartDataBuilder().getList(parameters, localizator);

        // The y axis is labelled with the replacement-numbers key and the x axis is left blank.
        // With more than six bars the category labels are tilted 45 degrees, so seven periods
        // rotate while six keep the default position.
        return ChartBuilderFactory.createBarChartBuilder(generateChartTitle(localizator),
                        new Pair<>("", localizator.getString(I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_REPACEMENT_NUMBERS)),
                        null,
                        PredefinedColorGenerators.DEFAULT_CATEGORY_COLOR_GENERATOR,
                        null,
                        list.size() > 6 ? CategoryLabelPositions.UP_45 : null).getChart(list);
    }

    @Override
    protected SummaryReplacementInfo create(Long value, Calendar data) {
        // Builds a chart point from a count and a date with no average. The Long count is narrowed
        // to int, so it must fit in int range.
        return new SummaryReplacementInfo(null, value.intValue(), data);
    }

    @Override
    protected final void putValue(Map<DateComparableImpl, Long> dataset, SummaryReplacementInfo summaryReplacementInfo, DateFormat dateFormat) {
        // Keys the dataset by the record time formatted with dateFormat and stores the replacement
        // count widened to long. Both time and count must be non-null, and a later entry with an
        // equal key replaces the earlier value.
        dataset.put(new DateComparableImpl(summaryReplacementInfo.getTime().getTime(), dateFormat), (long) summaryReplacementInfo.getReplacementNumbers());
    }

    @Override
    protected Map generateJRReportParameters(TonerReportParameters parameters) {
        Map<String, Object> jrReportParameters = new HashMap<>();
        jrReportParameters.put("period", parameters.getDatePeriod());
        // For a hand-picked device list, the device count is the list size, so three selected ids
        // give devices = 3. For a group, the name and total device count come from the device
        // repository.
        if (parameters.getIndividualDeviceSelection()) {
            jrReportParameters.put("devices", parameters.getDeviceIds().size());
        } else {
            GroupDeviceNumber groupDeviceNumber = getDeviceRepository().getGroupDeviceNumber(parameters.getGroupId());
            jrReportParameters.put("group", groupDeviceNumber.getGroup().getName());
            jrReportParameters.put("devices", groupDeviceNumber.getTotalDeviceNumber());
        }

        // orderList fixes the display order of the keys above: [period, devices] for an individual
        // selection, or [period, group, devices] for a group.
        List<String> orderList = new ArrayList<>();
        orderList.add("period");
        if (parameters.getIndividualDeviceSelection()) {
            orderList.add("devices");
        } else {
            orderList.add("group");
            orderList.add("devices");
        }
        jrReportParameters.put("orderList", orderList);

        return jrReportParameters;
    }
}
