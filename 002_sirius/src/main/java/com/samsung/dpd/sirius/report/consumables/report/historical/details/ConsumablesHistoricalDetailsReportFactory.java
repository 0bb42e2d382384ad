/*
 * Produces a toner life-cycle history report: rows carrying each toner's install, low, empty and
 * replacement dates with the page counts between those stages, plus a bar chart of how many of
 * each event occurred. Both getList and getTotalNumber turn the request parameters into a Command
 * holding the group, toner type, event type and date period. They send it to the DataRepository
 * for either the whole group or an explicit device id list. chartDataBuilder calls getTotalNumber
 * once per event type, so each chart costs four count queries, and generateChart hands those four
 * totals to a bar chart builder. validate rewrites each returned row in place.
 */
package com.samsung.dpd.sirius.report.consumables.report.historical.details;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.TonerTypable;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.event.EventTypable;
import com.samsung.dpd.sirius.report.consumables.event.TonerLifeCycleEventType;
import com.samsung.dpd.sirius.report.consumables.report.AbstractStandardJasperReportFactory;
import com.samsung.dpd.sirius.report.consumables.report.TonerReportParameters;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGeneratorImpl;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.PredefinedColorGenerators;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;

public class ConsumablesHistoricalDetailsReportFactory extends AbstractStandardJasperReportFactory<TonerReportParameters> {
    private final DataRepository dataRepository;
    private final ReportColumnDescriptorsGenerator generator;
    private final ChartDataBuilder<TonerReportParameters> chartDataBuilder;

    public ConsumablesHistoricalDetailsReportFactory(final DataRepository dataRepository, DescriptorsProvider descriptorsProvider) {
        super(I18NKeys.CORE_REPORT_CONSUMABLES_HISTORICAL_DETAILS);
        this.dataRepository = dataRepository;

        // Maps eight row keys to column descriptors: the four stage dates are marked Type.date,
        // the three page-count columns get width 200 and the rest 100. Headers are I18NKeys
        // constant names, and any other property yields null.
        this.generator = new ReportColumnDescriptorsGeneratorImpl(descriptorsProvider) {
            @Override
            protected ReportColumnDescriptor getColumnDescriptor(String property, Localizator localizator) {
                ReportColumnDescriptor reportColumnDescriptor = null;

                if (property.equals("_tonerType")) {
                    reportColumnDescriptor = new ReportColumnDescriptor("_tonerType",
                            I18NKeys.CORE_TONER_TYPE.name(), 100);
                } else if (property.equals("_tonerInstallDate")) {
                    reportColumnDescriptor = new ReportColumnDescriptor("_tonerInstallDate",
                            I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_INSTALL_DATE.name(), 100, Type.date);
                } else if (property.equals("_tonerLowDate")) {
                    reportColumnDescriptor = new ReportColumnDescriptor("_tonerLowDate",
                            I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_LOW_DATE.name(), 100, Type.date);
                } else if (property.equals("_tonerEmptyDate")) {
                    reportColumnDescriptor = new ReportColumnDescriptor("_tonerEmptyDate",
                            I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_EMPTY_DATE.name(), 100, Type.date);
                } else if (property.equals("_tonerReplaceDate")) {
                    reportColumnDescriptor = new ReportColumnDescriptor("_tonerReplaceDate",
                            I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_REPLACE_DATE.name(), 100, Type.date);
                } else if (property.equals("_pageCountFromInstallToLow")) {
                    reportColumnDescriptor = new ReportColumnDescriptor("_pageCountFromInstallToLow",
                            I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_PAGE_COUNT_FROM_INSTALL_TO_LOW.name(), 200);
                } else if (property.equals("_pageCountFromLowToEmpty")) {
                    reportColumnDescriptor = new ReportColumnDescriptor("_pageCountFromLowToEmpty",
                            I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_PAGE_COUNT_FROM_LO_TO_EMPTY.name(), 200);
                } else if (property.equals("_pageCountFromEmptyToReplacement")) {
                    reportColumnDescriptor = new ReportColumnDescriptor("_pageCountFromEmptyToReplacement",
                            I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_FROM_EMPTY_TO_REPLACE.name(), 200);
                }

                return reportColumnDescriptor;
            }
        };

        // Always yields exactly four entries in a fixed order (install, low, empty, replace), each
        // pairing a localized label with a total; the replace bar counts TONER_REINSTALL events.
        chartDataBuilder = new ChartDataBuilder<TonerReportParameters>() {
            @Override
            public List<ChartData> getList(TonerReportParameters reportParameters, Localizator localizator) {
                List<ChartData> result = new ArrayList<>(4);

                result.add(new ChartData(
                        localizator.getString(I18NKeys.CORE_CONSUMABLES_INSTALL),
                        getTotalNumber(reportParameters, TonerLifeCycleEventType.TONER_INSTALL)));
                result.add(new ChartData(
                        localizator.getString(I18NKeys.CORE_CONSUMABLES_LOW),
                        getTotalNumber(reportParameters, TonerLifeCycleEventType.TONER_LOW)));
                result.add(new ChartData(
                        localizator.getString(I18NKeys.CORE_CONSUMABLES_EMPTY),
                        getTotalNumber(reportParameters, TonerLifeCycleEventType.TONER_EMPTY)));
                result.add(new ChartData(
                        localizator.getString(I18NKeys.CORE_CONSUMABLES_REPLACE),
                        getTotalNumber(reportParameters, TonerLifeCycleEventType.TONER_REINSTALL)));

                return result;
            }
        };
    }

    /**
     * Counts events of one type for the toner type and date period in the parameters; the
     * eventType argument replaces whatever event type the parameters hold. Sort order, columns and
     * paging are left null because only a total is needed.
     */
    private long getTotalNumber(TonerReportParameters reportParameters, TonerLifeCycleEventType eventType) {
        Command command = new Command(
                reportParameters.getGroupId(),
                reportParameters.getTonerType(),
                eventType,
                null,
                reportParameters.getDatePeriod().getFrom(),
                reportParameters.getDatePeriod().getTo(),
                null,
                null,
                null

        );

        // Same group-versus-device-list choice as getList, with the device ids copied into a new
        // ArrayList.
        return (!reportParameters.getIndividualDeviceSelection()) ?
                dataRepository.getTotalNumber(command) :
                dataRepository.getTotalNumber(command, new ArrayList<>(reportParameters.getDeviceIds()));
    }



    @Override
    public TonerReportParameters parseParameters(String jsonData) {
        return new TonerReportParameters(jsonData);
    }

    @Override
    protected ReportColumnDescriptorsGenerator getColumnDescriptorsGenerator() {
        return generator;
    }

    /**
     * A page counter counts as supported only when present and non-negative: null or -1 gives
     * false, while 0 gives true.
     */
    private boolean isPageCountersSupported(Long counter) {
        return counter != null && counter >= 0;
    }

    /**
     * Replaces the toner type enum with localized text and nulls unsupported page counters,
     * writing back under the same keys, so the map must be mutable. The counters must be Long
     * values or null, otherwise the casts throw.
     */
    @Override
    protected void validate(Map<String, Object> row, Localizator localizator) {
        row.put("_tonerType", localizator.getString(ConsumablesMisc.
                getTonerTypeStringId((TonerType) row.get("_tonerType"))));

        Long pageCountFromInstallToLow = (Long) row.get("_pageCountFromInstallToLow");
        Long pageCountFromLowToEmpty = (Long) row.get("_pageCountFromLowToEmpty");
        Long pageCountFromEmptyToReplacement = (Long) row.get("_pageCountFromEmptyToReplacement");
        // Example: a row with -1 pages from install to low and 1200 from low to empty keeps 1200
        // but stores null for the first span.
        row.put("_pageCountFromInstallToLow",
                isPageCountersSupported(pageCountFromInstallToLow) ? pageCountFromInstallToLow : null);
        row.put("_pageCountFromLowToEmpty",
                isPageCountersSupported(pageCountFromLowToEmpty) ? pageCountFromLowToEmpty : null);
        row.put("_pageCountFromEmptyToReplacement",
                isPageCountersSupported(pageCountFromEmptyToReplacement) ? pageCountFromEmptyToReplacement : null);
    }

    /**
     * Carries the toner type and event type filters on top of ReportCommand for the repository to
     * read through TonerTypable and EventTypable; getList fills the startRow and endRow parameters
     * with its offset and limit.
     */
    static class Command extends ReportCommand implements TonerTypable, EventTypable {
        private TonerType tonerType;
        private TonerLifeCycleEventType eventType;

        Command(Long groupId, TonerType tonerType, TonerLifeCycleEventType eventType,
                FieldOrder sortOrder, Calendar from, Calendar to, List<String> columns,
                Integer startRow, Integer endRow) {
            super(groupId, sortOrder, from, to, columns, startRow, endRow);
            this.tonerType = tonerType;
            this.eventType = eventType;
        }

        @Override
        public TonerType getTonerType() {
            return tonerType;
        }

        @Override
        public TonerLifeCycleEventType getEventType() {
            return eventType;
        }
    }

    @Override
    protected List getList(TonerReportParameters reportParameters, int offset, int limit) {
        // Unlike the count query, this uses the event type, sort order and column list chosen in
        // the parameters, along with the paging window.
        Command command = new Command(
                reportParameters.getGroupId(),
                reportParameters.getTonerType(),
                reportParameters.getEventType(),
                reportParameters.getFieldOrder(),
                reportParameters.getDatePeriod().getFrom(),
                reportParameters.getDatePeriod().getTo(),
                reportParameters.getCols(),
                offset,
                limit
        );

        return (!reportParameters.getIndividualDeviceSelection()) ?
                dataRepository.getList(command) :
                dataRepository.getList(command, new ArrayList<>(reportParameters.getDeviceIds()));
    }

    @Override
    protected JFreeChart generateChart(TonerReportParameters reportParameters, Localizator localizator) {
        // The title comes from generateReportTitle. Category labels are set to UP_45 only past
        // seven categories; with the four totals from chartDataBuilder, null is passed for the
        // label positions.
        List<ChartData> list = chartDataBuilder.getList(reportParameters, localizator);
        return ChartBuilderFactory.createBarChartBuilder(
                generateReportTitle(localizator),
                new Pair("", localizator.getString(
                        I18NKeys.CORE_CONSUMABLES_TONERS)),
                null,
                PredefinedColorGenerators.DEFAULT_CATEGORY_COLOR_GENERATOR,
                null,
                list.size() <= 7 ? null : CategoryLabelPositions.UP_45
        ).getChart(list);
    }
}
