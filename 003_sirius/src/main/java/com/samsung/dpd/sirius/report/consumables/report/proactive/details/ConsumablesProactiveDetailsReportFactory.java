/*
 * Configures the proactive toner-replacement details report on top of AbstractTonerReportFactory.
 * The six-argument constructor fixes the category, subcategory and title key. It also supplies a
 * column generator for the toner-type and expected-date columns, then delegates to the general
 * constructor, which accepts any labels and generator. The remaining overrides turn each row's
 * toner type and date into display strings, draw expected replacements per period as a bar chart,
 * convert between ExpectedReplacementInfo and the date-keyed chart dataset, and produce the report
 * header values with their display order.
 */
package com.samsung.dpd.sirius.report.consumables.report.proactive.details;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.GroupDeviceNumber;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.TonerType;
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

public class ConsumablesProactiveDetailsReportFactory extends AbstractTonerReportFactory<ExpectedReplacementInfo> {
    private final ReportColumnDescriptorsGenerator generator;

    public ConsumablesProactiveDetailsReportFactory(DataRepository dataRepository, ReportRepository<ExpectedReplacementInfo> simpleMonthlyReportRepository, ReportRepository<ExpectedReplacementInfo> annualReportRepository, ReportRepository<ExpectedReplacementInfo> precisePeriodReportRepository, DeviceRepository deviceRepository, DescriptorsProvider descriptorsProvider) {
        // Delegates to the general constructor with this report's fixed category keys and an
        // inline column generator.
        this("CORE_ANALYSIS_CATEGORY_CONSUMABLE",
                "CORE_ANALYSIS_CATEGORY_PROACTIVE",
                I18NKeys.CORE_REPORT_CONSUMABLES_PROACTIVE_DETAILS,
                dataRepository,
                simpleMonthlyReportRepository,
                annualReportRepository,
                precisePeriodReportRepository,
                deviceRepository,
                new ReportColumnDescriptorsGeneratorImpl(descriptorsProvider) {
                    // Describes only the two forecast columns, each 100 wide and labelled by the
                    // name of an I18NKeys constant. Other columns get null from this override.
                    @Override
                    protected ReportColumnDescriptor getColumnDescriptor(String column, Localizator localizator) {
                        ReportColumnDescriptor columnDescriptor = null;
                        if (column.equals("_tonerType")) {
                            columnDescriptor = new ReportColumnDescriptor(
                                    "_tonerType",
                                    I18NKeys.CORE_TONER_TYPE.name(),
                                    100);
                        } else if (column.equals("_expectedReplacementDate")) {
                            columnDescriptor = new ReportColumnDescriptor(
                                    "_expectedReplacementDate",
                                    I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_EXPECTED_REPLACEMENT_DATE.name(),
                                    100);
                        }
                        return columnDescriptor;
                    }
                });
    }

    /**
     * General constructor; the generator passed here is stored and returned unchanged by
     * getColumnDescriptorsGenerator.
     */
    public ConsumablesProactiveDetailsReportFactory(String reportCategory, String reportSubcategory, Enum titleId, DataRepository dataRepository,
                                                    ReportRepository<ExpectedReplacementInfo> simpleMonthlyReportRepository,
                                                    ReportRepository<ExpectedReplacementInfo> annualReportRepository,
                                                    ReportRepository<ExpectedReplacementInfo> precisePeriodReportRepository,
                                                    DeviceRepository deviceRepository,
                                                    ReportColumnDescriptorsGenerator generator) {
        super(reportCategory, reportSubcategory, titleId, dataRepository, simpleMonthlyReportRepository, annualReportRepository, precisePeriodReportRepository, deviceRepository);
        this.generator = generator;
    }

    @Override
    protected ReportColumnDescriptorsGenerator getColumnDescriptorsGenerator() {
        return generator;
    }

    /**
     * Declared final, as are generateChart and putValue. Subclasses built through the general
     * constructor can change labels and columns, but not row formatting, charting or dataset keys.
     */
    @Override
    protected final void validate(Map<String, Object> resultSet, Localizator localizator) {
        // Replaces the TonerType value in the row with its localized label; the stored value must
        // be a TonerType for the cast to succeed.
        resultSet.put("_tonerType", localizator.getString(ConsumablesMisc.getTonerTypeStringId((TonerType) resultSet.get("_tonerType"))));
        Calendar calendar = (Calendar) resultSet.get("_expectedReplacementDate");
        // A missing expected date becomes an empty string, and any other date is formatted through
        // ConsumablesMisc.getDate. After this call both columns hold strings, so the same row must
        // not be passed through validate twice.
        resultSet.put("_expectedReplacementDate", calendar != null ? ConsumablesMisc.getDate(calendar.getTime()) : "");
    }

    @Override
    protected final JFreeChart generateChart(TonerReportParameters parameters, Localizator localizator) {
        // The y axis is labelled with the number-to-buy key. With more than six bars the category
        // labels are tilted 45 degrees, so twelve monthly bars rotate while six keep the default
        // position.
        List list = getChartDataBuilder().getList(parameters, localizator);

        return ChartBuilderFactory.createBarChartBuilder(generateChartTitle(localizator),
                        new Pair<>("", localizator.getString(I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_NUMBER_TO_BUY)),
                        null,
                        PredefinedColorGenerators.DEFAULT_CATEGORY_COLOR_GENERATOR,
                        null,
                        list.size() > 6 ? CategoryLabelPositions.UP_45 : null).getChart(list);
    }

    @Override
    protected ExpectedReplacementInfo create(Long value, Calendar data) {
        // Builds a chart point from a count and a date. The Long count is narrowed to int, so it
        // must fit in int range.
        return new ExpectedReplacementInfo(value.intValue(), data);
    }

    @Override
    protected final void putValue(Map<DateComparableImpl, Long> dataset, ExpectedReplacementInfo expectedReplacementInfo, DateFormat dateFormat) {
        // Keys the dataset by the expected date formatted with dateFormat and stores the count
        // widened to long. Time and count must both be non-null, and a later entry with an equal
        // key replaces the earlier value.
        dataset.put(new DateComparableImpl(expectedReplacementInfo.getTime().getTime(), dateFormat), (long) expectedReplacementInfo.getReplacementNumbers());
    }

    @Override
    protected Map generateJRReportParameters(TonerReportParameters parameters) {
        Map<String, Object> jrReportParameters = new HashMap<>();
        jrReportParameters.put("period", parameters.getDatePeriod());
        // For a hand-picked device list, the device count is the list size. For a group, the name
        // and total device count come from the device repository.
        if (parameters.getIndividualDeviceSelection()) {
            jrReportParameters.put("devices", parameters.getDeviceIds().size());
        } else {
            GroupDeviceNumber groupDeviceNumber = getDeviceRepository().getGroupDeviceNumber(parameters.getGroupId());
            jrReportParameters.put("group", groupDeviceNumber.getGroup().getName());
            jrReportParameters.put("devices", groupDeviceNumber.getTotalDeviceNumber());
        }

        // orderList fixes the display order of the keys: [period, devices] for an individual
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
