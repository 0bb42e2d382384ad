/*
 * Builds the historical toner details report by paging toner life-cycle rows from DataRepository
 * over the request's date period. The rows are filtered by group or selected devices, toner type
 * and event type. A bar chart of event totals is also rendered: the chart builder runs four
 * separate count queries, for install, low, empty and reinstall events, through getTotalNumber.
 * That method uses the same Command type as the row query but leaves out ordering, columns and
 * paging. validate post-processes each row to localize the toner type and null out unusable page
 * counters, and the header parameters describe the period and the group or device count.
 */
package com.samsung.dpd.sirius.report.consumables.report.historical.details;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.GroupDeviceNumber;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;

/**
 * Factory that supplies reports for Consumables - Historical details data.
 *
 */
public class ConsumablesHistoricalDetailsReportFactory extends AbstractStandardJasperReportFactory<TonerReportParameters> {
    private final DataRepository dataRepository;
    private final ReportColumnDescriptorsGenerator generator;
    /**
     * Produces the chart bars; it is created once in the constructor and reused by every
     * generateChart call.
     */
    private final ChartDataBuilder<TonerReportParameters> chartDataBuilder;
    private final DeviceRepository deviceRepository;

    public ConsumablesHistoricalDetailsReportFactory(DataRepository dataRepository, DescriptorsProvider descriptorsProvider, DeviceRepository deviceRepository) {
        super("CORE_ANALYSIS_CATEGORY_CONSUMABLE",
                "CORE_ANALYSIS_CATEGORY_HISTORICAL",
                I18NKeys.CORE_REPORT_CONSUMABLES_HISTORICAL_DETAILS);
        this.dataRepository = dataRepository;
        // Maps eight column names to descriptors: the four life-cycle dates are typed Type.date at
        // width 100, the three page-count columns get width 200, and the toner type gets width
        // 100. Unknown names yield null.
        this.generator = new ReportColumnDescriptorsGeneratorImpl(descriptorsProvider) {
            @Override
            protected ReportColumnDescriptor getColumnDescriptor(String columnName, Localizator localizator) {
                ReportColumnDescriptor columnDescriptor = null;

                if (columnName.equals("_tonerType")) {
                    columnDescriptor = new ReportColumnDescriptor("_tonerType", I18NKeys.CORE_TONER_TYPE.name(), 100);
                } else if (columnName.equals("_tonerInstallDate")) {
                    columnDescriptor = new ReportColumnDescriptor("_tonerInstallDate", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_INSTALL_DATE.name(), 100, Type.date);
                } else if (columnName.equals("_tonerLowDate")) {
                    columnDescriptor = new ReportColumnDescriptor("_tonerLowDate", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_LOW_DATE.name(), 100, Type.date);
                } else if (columnName.equals("_tonerEmptyDate")) {
                    columnDescriptor = new ReportColumnDescriptor("_tonerEmptyDate", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_EMPTY_DATE.name(), 100, Type.date);
                } else if (columnName.equals("_tonerReplaceDate")) {
                    columnDescriptor = new ReportColumnDescriptor("_tonerReplaceDate", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_REPLACE_DATE.name(), 100, Type.date);
                } else if (columnName.equals("_pageCountFromInstallToLow")) {
                    columnDescriptor = new ReportColumnDescriptor("_pageCountFromInstallToLow", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_PAGE_COUNT_FROM_INSTALL_TO_LOW.name(), 200);
                } else if (columnName.equals("_pageCountFromLowToEmpty")) {
                    columnDescriptor = new ReportColumnDescriptor("_pageCountFromLowToEmpty", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_PAGE_COUNT_FROM_LO_TO_EMPTY.name(), 200);
                } else if (columnName.equals("_pageCountFromEmptyToReplacement")) {
                    columnDescriptor = new ReportColumnDescriptor("_pageCountFromEmptyToReplacement", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_FROM_EMPTY_TO_REPLACE.name(), 200);
                }

                return columnDescriptor;
            }
        };

        // Adds bars in a fixed order (install, low, empty, replace), with the replace bar counting
        // TONER_REINSTALL events. Each label is localized and each value comes from its own
        // repository count, so one chart costs four queries.
        this.chartDataBuilder = new ChartDataBuilder<TonerReportParameters>() {
            @Override
            public List<ChartData> getList(TonerReportParameters data, Localizator localizator) {
                List<ChartData> dataList = new ArrayList<ChartData>(4);

                String label = localizator.getString(I18NKeys.CORE_CONSUMABLES_INSTALL);
                Long value = getTotalNumber(data, TonerLifeCycleEventType.TONER_INSTALL);

                dataList.add(new ChartData(label, value));

                label = localizator.getString(I18NKeys.CORE_CONSUMABLES_LOW);
                value = getTotalNumber(data, TonerLifeCycleEventType.TONER_LOW);

                dataList.add(new ChartData(label, value));

                label = localizator.getString(I18NKeys.CORE_CONSUMABLES_EMPTY);
                value = getTotalNumber(data, TonerLifeCycleEventType.TONER_EMPTY);

                dataList.add(new ChartData(label, value));

                label = localizator.getString(I18NKeys.CORE_CONSUMABLES_REPLACE);
                value = getTotalNumber(data, TonerLifeCycleEventType.TONER_REINSTALL);

                dataList.add(new ChartData(label, value));

                return dataList;
            }
        };

        this.deviceRepository = deviceRepository;
    }

    /**
     * Counts events of one type for the request's group or devices, toner type and date period. It
     * ignores the request's own event type so that each bar can ask for a different one, and it
     * passes null for field order, columns and paging because only a total is needed.
     */
    private long getTotalNumber(TonerReportParameters data, TonerLifeCycleEventType eventType) {
        Command command = new Command(data.getGroupId(), data.getTonerType(), eventType, null,
                data.getDatePeriod().getFrom(), data.getDatePeriod().getTo(), null, null, null);

        // Same scoping rule as the row query: the group when there is no individual selection,
        // otherwise a copied list of the selected device ids.
        return !data.getIndividualDeviceSelection() ? dataRepository.getTotalNumber(command) : dataRepository.getTotalNumber(command, new ArrayList(data.getDeviceIds()));
    }

    @Override
    public TonerReportParameters parseParameters(String params) {
        return new TonerReportParameters(params);
    }

    @Override
    protected ReportColumnDescriptorsGenerator getColumnDescriptorsGenerator() {
        return generator;
    }

    /**
     * A page counter is usable only when present and non-negative: null and -1 fail, while 0 and
     * 1200 pass.
     */
    private boolean isPageCountersSupported(Long value) {
        return (value != null) && (value >= 0);
    }

    /**
     * Rewrites a row in place. The toner type enum is replaced by localized text through a
     * ConsumablesMisc string id, and each of the three page counters is kept or set to null by
     * isPageCountersSupported.
     */
    @Override
    protected void validate(Map<String, Object> obj, Localizator localizator) {
        TonerType tonerType = (TonerType) obj.get("_tonerType");
        String key = ConsumablesMisc.getTonerTypeStringId(tonerType);
        obj.put("_tonerType", localizator.getString(key));

        Long value1 = (Long) obj.get("_pageCountFromInstallToLow");
        Long value2 = (Long) obj.get("_pageCountFromLowToEmpty");
        Long value3 = (Long) obj.get("_pageCountFromEmptyToReplacement");

        value1 = isPageCountersSupported(value1) ? value1 : null;
        value2 = isPageCountersSupported(value2) ? value2 : null;
        value3 = isPageCountersSupported(value3) ? value3 : null;

        obj.put("_pageCountFromInstallToLow", value1);
        obj.put("_pageCountFromLowToEmpty", value2);
        obj.put("_pageCountFromEmptyToReplacement", value3);
    }

    /**
     * Repository query object: the base ReportCommand fields plus toner type and life-cycle event
     * type, exposed through TonerTypable and EventTypable. It serves both paged row queries and
     * total counts.
     */
    static class Command extends ReportCommand implements TonerTypable, EventTypable {
        private TonerType tonerType;
        private TonerLifeCycleEventType eventType;

        Command(Long groupId, TonerType tonerType, TonerLifeCycleEventType eventType, FieldOrder fieldOrder, Calendar startDate, Calendar endDate, List<String> columns, Integer startIndex, Integer offset) {
            super(groupId, fieldOrder, startDate, endDate, columns, startIndex, offset);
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

    /**
     * Unlike the chart counts, the row query uses the event type chosen in the request, together
     * with its field order, selected columns and the page given by start and length.
     */
    @Override
    protected List getList(TonerReportParameters parameters, final int start, final int length) {
        Command command = new Command(parameters.getGroupId(),
                parameters.getTonerType(),
                parameters.getEventType(),
                parameters.getFieldOrder(),
                parameters.getDatePeriod().getFrom(),
                parameters.getDatePeriod().getTo(),
                parameters.getCols(),
                start,
                length);

        return !parameters.getIndividualDeviceSelection() ? dataRepository.getList(command) : dataRepository.getList(command, new ArrayList(parameters.getDeviceIds()));
    }

    /**
     * Builds a bar chart from the four bar entries and a localized title, pairing an empty string
     * with the localized toners label. Category labels are rotated 45 degrees only when there are
     * more than seven bars; otherwise null is passed for label positions.
     */
    @Override
    protected JFreeChart generateChart(TonerReportParameters reportParameters, Localizator localizator){
        List<ChartData> list = chartDataBuilder.getList(reportParameters, localizator);
        String title = generateChartTitle(localizator);

        return ChartBuilderFactory.createBarChartBuilder(
                title, new Pair<String, String>("", localizator.getString(I18NKeys.CORE_CONSUMABLES_TONERS)), null,
                PredefinedColorGenerators.DEFAULT_CATEGORY_COLOR_GENERATOR, null,
                list.size() <= 7 ? null : CategoryLabelPositions.UP_45).getChart(list);
    }

    /**
     * Header parameters match the current report's layout: period first, then group and devices
     * for a group selection, or devices alone for an individual selection.
     */
    @Override
    protected Map generateJRReportParameters(TonerReportParameters reportParameters) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("period", reportParameters.getDatePeriod());

        if(reportParameters.getIndividualDeviceSelection()){
            map.put("devices", reportParameters.getDeviceIds().size());
        }else{
            // Group mode looks up the group name and total device count; individual mode reports
            // how many ids were selected.
            GroupDeviceNumber deviceNumber = deviceRepository.getGroupDeviceNumber(reportParameters.getGroupId());

            map.put("group", deviceNumber.getGroup().getName());
            map.put("devices", deviceNumber.getTotalDeviceNumber());
        }

        List<String> orderList = new ArrayList<String>();
        orderList.add("period");
        if (reportParameters.getIndividualDeviceSelection()) {
            orderList.add("devices");
        }else{
            orderList.add("group");
            orderList.add("devices");

        }
        map.put("orderList", orderList);

        return map;
    }
}
