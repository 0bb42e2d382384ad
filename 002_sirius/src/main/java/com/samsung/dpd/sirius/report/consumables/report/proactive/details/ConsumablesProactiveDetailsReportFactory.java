/*
 * Builds the proactive consumables details report, which lists the toner type and the expected
 * replacement date for each row and charts the number of toners to buy. The public short
 * constructor supplies its own report key and a generator for the two report-specific columns. It
 * delegates to the longer constructor, which takes the key and the generator as arguments so that
 * a subclass can reuse the whole class with a different key and column set. validate,
 * generateChart and putValue are final, so any subclass shares the same row conversion, chart and
 * value mapping.
 */
package com.samsung.dpd.sirius.report.consumables.report.proactive.details;

import com.samsung.dpd.sirius.I18NKeys;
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
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;

public class ConsumablesProactiveDetailsReportFactory extends AbstractTonerReportFactory<ExpectedReplacementInfo> {
    /**
     * Set only through the longer constructor. Which generator it holds depends on the constructor
     * that was called.
     */
    private final ReportColumnDescriptorsGenerator generator;

    public ConsumablesProactiveDetailsReportFactory(
            DataRepository dataRepository,
            ReportRepository<ExpectedReplacementInfo> tonerLifeCycleHourRepository,
            ReportRepository<ExpectedReplacementInfo> tonerLifeCycleDayRepository,
            ReportRepository<ExpectedReplacementInfo> tonerLifeCycleMonthRepository,
            DescriptorsProvider propertyDescriptorProvider) {
        // Delegates with the details report key and an inline generator, so both constructors
        // share a single initialisation path.
        this(I18NKeys.CORE_REPORT_CONSUMABLES_PROACTIVE_DETAILS,
                dataRepository,
                tonerLifeCycleHourRepository,
                tonerLifeCycleDayRepository,
                tonerLifeCycleMonthRepository,
                new ReportColumnDescriptorsGeneratorImpl(propertyDescriptorProvider) {
                    @Override
                    protected ReportColumnDescriptor getColumnDescriptor(String key, Localizator localizator) {
                        ReportColumnDescriptor descriptor = null;
                        // Only _tonerType and _expectedReplacementDate get descriptors from this
                        // override; every other key returns null.
                        if (key.equals("_tonerType")) {
                            descriptor = new ReportColumnDescriptor("_tonerType", I18NKeys.CORE_TONER_TYPE.name(), 100);
                        } else if (key.equals("_expectedReplacementDate")) {
                            descriptor = new ReportColumnDescriptor("_expectedReplacementDate", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_EXPECTED_REPLACEMENT_DATE.name(), 100);
                        }
                        return descriptor;
                    }
                }
        );
    }

    /**
     * Takes the report key and the column generator as arguments instead of building them, which
     * is how ConsumablesProactiveSummaryReportFactory supplies its own key and fixed column list.
     */
    public ConsumablesProactiveDetailsReportFactory(
            Enum reportKey,
            DataRepository dataRepository,
            ReportRepository<ExpectedReplacementInfo> tonerLifeCycleHourRepository,
            ReportRepository<ExpectedReplacementInfo> tonerLifeCycleDayRepository,
            ReportRepository<ExpectedReplacementInfo> tonerLifeCycleMonthRepository,
            ReportColumnDescriptorsGenerator generator) {
        super(reportKey, dataRepository, tonerLifeCycleHourRepository, tonerLifeCycleDayRepository, tonerLifeCycleMonthRepository);
        this.generator = generator;
    }

    @Override
    protected ReportColumnDescriptorsGenerator getColumnDescriptorsGenerator() {
        return generator;
    }

    @Override
    protected final void validate(Map<String, Object> row, Localizator localizator) {
        // The row must hold a TonerType under _tonerType, or the cast throws ClassCastException.
        // The row is rewritten in place with a localized String, so a second validate call on the
        // same row would fail that cast.
        row.put("_tonerType", localizator.getString(ConsumablesMisc.getTonerTypeStringId((TonerType) row.get("_tonerType"))));
        Calendar expectedReplacementDate = (Calendar) row.get("_expectedReplacementDate");
        // A missing or null date becomes an empty string rather than null. Otherwise the Calendar
        // is replaced by the text from ConsumablesMisc.getDate.
        row.put("_expectedReplacementDate", expectedReplacementDate != null ? ConsumablesMisc.getDate(expectedReplacementDate.getTime()) : "");
    }

    @Override
    protected final JFreeChart generateChart(TonerReportParameters parameters, Localizator localizator) {
        List list = getChartDataBuilder().getList(parameters, localizator);
        // The bar chart is the same as the historical summary chart, except that the value axis
        // uses the number-to-buy label. More than six entries rotate the category labels to UP_45.
        return ChartBuilderFactory.createBarChartBuilder(generateReportTitle(localizator),
                new Pair("",
                        localizator.getString(I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_NUMBER_TO_BUY)),
                null, PredefinedColorGenerators.DEFAULT_CATEGORY_COLOR_GENERATOR, null, list.size() <= 6 ? null : CategoryLabelPositions.UP_45).getChart(list);
    }

    @Override
    protected ExpectedReplacementInfo create(Long longValue, Calendar calendar) {
        // The count is narrowed with intValue, so values beyond int range wrap around.
        return new ExpectedReplacementInfo(longValue.intValue(), calendar);
    }

    @Override
    protected final void putValue(Map<DateComparableImpl, Long> valueMap, ExpectedReplacementInfo from, DateFormat df) {
        // Stores the replacement count as a Long under a key made from the info's time and the
        // DateFormat. A later entry with an equal key overwrites the earlier one.
        valueMap.put(new DateComparableImpl(from.getTime().getTime(), df), Long.valueOf(from.getReplacementNumbers()));
    }
}
