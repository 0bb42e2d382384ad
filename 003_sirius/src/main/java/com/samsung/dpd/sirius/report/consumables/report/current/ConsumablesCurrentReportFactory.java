/*
 * Builds the current consumables report from a JSON parameter string parsed into
 * ConsumablesCurrentReportParameters. Rows are paged from DataRepository through a Command that
 * carries the group, consumables type and state, field order, selected columns and paging. The
 * query covers the whole group, or only the listed device ids when individual device selection is
 * on. validate then rewrites each row before rendering. A custom generator supplies headers for
 * the five consumables columns, and the Jasper header parameters carry the period plus either the
 * device count alone or the group name with its total device count.
 */
package com.samsung.dpd.sirius.report.consumables.report.current;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.GroupDeviceNumber;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesStatable;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesTypable;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesType;
import com.samsung.dpd.sirius.report.consumables.current.CurrentMisc;
import com.samsung.dpd.sirius.report.consumables.report.AbstractStandardJasperReportFactory;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGeneratorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Factory that supplies reports for Consumables - Current data.
 *
 */
public class ConsumablesCurrentReportFactory extends AbstractStandardJasperReportFactory<ConsumablesCurrentReportParameters> {
    /**
     * Source of report rows; it is queried either by the group in the command or with an extra
     * list of device ids.
     */
    private final DataRepository repository;
    private final ReportColumnDescriptorsGenerator generator;
    private final DeviceRepository deviceRepository;

    /**
     * Passes two category keys and this report's i18n key to the base factory, then builds the
     * column generator used for headers.
     */
    public ConsumablesCurrentReportFactory(DataRepository repository, DescriptorsProvider descriptorsProvider, DeviceRepository deviceRepository) {
        super("CORE_ANALYSIS_CATEGORY_CONSUMABLE",
                "CORE_ANALYSIS_CATEGORY_CURRENT",
                I18NKeys.CORE_REPORT_CONSUMABLES_CURRENT);
        this.repository = repository;
        this.deviceRepository = deviceRepository;
        this.generator = new ReportColumnDescriptorsGeneratorImpl(descriptorsProvider) {
            @Override
            protected ReportColumnDescriptor getColumnDescriptor(String columnName, Localizator localizator) {
                ReportColumnDescriptor columnDescriptor = null;

                if (columnName.equals("_consumablesType")){
                    columnDescriptor = new ReportColumnDescriptor("_consumablesType", I18NKeys.CORE_COMMON_COLUMNS_INFO.name(), 100);
                }
                else if (columnName.equals("_consumablesDescription")){
                    columnDescriptor = new ReportColumnDescriptor("_consumablesDescription", I18NKeys.CORE_COMMON_DESCRIPTION.name(), 100);
                }
                else if (columnName.equals("_maxCapacity")){
                    columnDescriptor = new ReportColumnDescriptor("_maxCapacity", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_MAX_CAPACITY.name(), 100);
                }
                else if (columnName.equals("_currentLevel")){
                    columnDescriptor = new ReportColumnDescriptor("_currentLevel", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_CURRENT_LEVEL.name(), 100);
                }
                else if (columnName.equals("_supplyUnit")){
                    columnDescriptor = new ReportColumnDescriptor("_supplyUnit", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_SUPPLY_UNIT.name(), 100);
                }

                return columnDescriptor;
            }
        };
    }

    @Override
    public ConsumablesCurrentReportParameters parseParameters(String params) {
        return new ConsumablesCurrentReportParameters(params);
    }

    @Override
    protected ReportColumnDescriptorsGenerator getColumnDescriptorsGenerator() {
        return generator;
    }

    /**
     * Repository query object: the base ReportCommand fields plus the consumables type and state
     * filters, exposed through the ConsumablesTypable and ConsumablesStatable interfaces.
     */
    private static class Command extends ReportCommand implements ConsumablesTypable, ConsumablesStatable {
        private ConsumablesType consumablesType;
        private ConsumablesState consumablesState;

        Command(Long groupId, ConsumablesType consumablesType, ConsumablesState consumablesState, FieldOrder fieldOrder, Calendar startDate, Calendar endDate, List<String> columns, Integer startIndex, Integer offset) {
            super(groupId, fieldOrder, startDate, endDate, columns, startIndex, offset);
            this.consumablesType = consumablesType;
            this.consumablesState = consumablesState;
        }

        @Override
        public ConsumablesType getConsumablesType() {
            return consumablesType;
        }

        @Override
        public ConsumablesState getConsumablesState() {
            return consumablesState;
        }
    }

    /**
     * Fetches one page of rows; start and length become the command's start index and offset.
     */
    @Override
    protected List getList(ConsumablesCurrentReportParameters parameters, final int start, final int length) {
        // current data has no date range
        Command command = new Command(parameters.getGroupId(),
                parameters.getConsumablesType(),
                parameters.getConsumablesState(),
                parameters.getFieldOrder(),
                null,
                null,
                parameters.getCols(),
                start,
                length);

        // Without individual selection, the group id in the command scopes the query; with it, the
        // selected device ids are copied into a new ArrayList and passed alongside the command.
        return !parameters.getIndividualDeviceSelection() ? repository.getList(command) : repository.getList(command, new ArrayList(parameters.getDeviceIds()));
    }

    /**
     * Rewrites a row in place: the type and state enums become localized text via CurrentMisc
     * string ids, and negative capacity or level values become null, so -1 turns into null while 0
     * and 80 stay as they are.
     */
    @Override
    protected void validate(Map<String, Object> obj, Localizator localizator) {
        obj.put("_consumablesType", localizator.getString(CurrentMisc.getConsumablesTypeStringId((ConsumablesType) obj.get("_consumablesType"))));
        obj.put("_consumablesState", localizator.getString(CurrentMisc.getConsumablesStateStringId((ConsumablesState) obj.get("_consumablesState"))));

        Integer value = (Integer) obj.get("_maxCapacity");
        value = value >= 0 ? value : null;
        obj.put("_maxCapacity", value);

        // Same non-negative rule for the current level, reusing the value variable.
        value = (Integer) obj.get("_currentLevel");
        value = value >= 0 ? value : null;
        obj.put("_currentLevel", value);
    }

    /**
     * Builds the Jasper header parameters; orderList lists the keys in sequence, e.g. [period,
     * group, devices] for a group report and [period, devices] for an individual selection.
     */
    @Override
    protected Map generateJRReportParameters(ConsumablesCurrentReportParameters reportParameters) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("period", reportParameters.getDatePeriod());

        if(reportParameters.getIndividualDeviceSelection()){
            map.put("devices", reportParameters.getDeviceIds().size());
        }else{
            // Group mode asks DeviceRepository for the group and its total device count, while
            // individual mode just counts the selected ids.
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
