/*
 * Produces the rows of a report on the present state of consumables, one map per row, drawn from a
 * DataRepository. getList packs the group, the consumables type and state filters, the sort order,
 * the chosen columns and the paging window into a private Command. It then asks the repository for
 * either the whole group or an explicit device id list. validate rewrites each returned row in
 * place, swapping the type and state enums for localized text and blanking negative levels. The
 * generator field supplies headers for the consumable-specific columns, and parseParameters turns
 * the request JSON into the parameters object these methods read.
 */
package com.samsung.dpd.sirius.report.consumables.report.current;

import com.samsung.dpd.sirius.I18NKeys;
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
import java.util.List;
import java.util.Map;

public class ConsumablesCurrentReportFactory extends AbstractStandardJasperReportFactory<ConsumablesCurrentReportParameters> {
    /**
     * Source of the row data, set once in the constructor and used by every getList call.
     */
    private final DataRepository repository;
    private final ReportColumnDescriptorsGenerator generator;

    public ConsumablesCurrentReportFactory(
            final DataRepository repository, DescriptorsProvider descriptorsProvider) {
        super(I18NKeys.CORE_REPORT_CONSUMABLES_CURRENT);
        this.repository = repository;
        // Built once per factory as an anonymous subclass that recognises five row keys; each gets
        // a fixed width of 100 and, as its header, the I18NKeys constant name rather than
        // translated text, so the localizator argument is not used here.
        this.generator =
                new ReportColumnDescriptorsGeneratorImpl(descriptorsProvider) {
                    @Override
                    protected ReportColumnDescriptor getColumnDescriptor(String property, Localizator localizator) {
                        ReportColumnDescriptor reportColumnDescriptor = null;

                        // Any property name other than the five below falls through with a null
                        // descriptor; property must not be null because equals is called on it.
                        if (property.equals("_consumablesType")) {
                            reportColumnDescriptor = new ReportColumnDescriptor("_consumablesType",
                                    I18NKeys.CORE_COMMON_COLUMNS_INFO.name(), 100);
                        } else if (property.equals("_consumablesDescription")) {
                            reportColumnDescriptor = new ReportColumnDescriptor("_consumablesDescription",
                                    I18NKeys.CORE_COMMON_DESCRIPTION.name(), 100);
                        } else if (property.equals("_maxCapacity")) {
                            reportColumnDescriptor = new ReportColumnDescriptor("_maxCapacity",
                                    I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_MAX_CAPACITY.name(), 100);
                        } else if (property.equals("_currentLevel")) {
                            reportColumnDescriptor = new ReportColumnDescriptor("_currentLevel",
                                    I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_CURRENT_LEVEL.name(), 100);
                        }  else if (property.equals("_supplyUnit")) {
                            reportColumnDescriptor = new ReportColumnDescriptor("_supplyUnit",
                                    I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_SUPPLY_UNIT.name(), 100);
                        }

                        return reportColumnDescriptor;
                    }
                };
    }

    @Override
    public ConsumablesCurrentReportParameters parseParameters(String jsonData) {
        // Each call builds a fresh parameters object from the raw JSON, so no parsed state is kept
        // on the factory.
        return new ConsumablesCurrentReportParameters(jsonData);
    }

    @Override
    protected ReportColumnDescriptorsGenerator getColumnDescriptorsGenerator() {
        return this.generator;
    }

    /**
     * Adds the consumables type and state filters to the generic ReportCommand so the repository
     * can read them through the ConsumablesTypable and ConsumablesStatable interfaces.
     */
    private static class Command extends ReportCommand implements ConsumablesTypable, ConsumablesStatable {

        private ConsumablesType consumablesType;
        private ConsumablesState consumablesState;

        Command(Long groupId, ConsumablesType consumableType, ConsumablesState consumableState, FieldOrder order,
                Calendar from, Calendar to, List<String> columns, Integer offset, Integer limit) {
            super(groupId, order, from, to, columns, offset, limit);
            this.consumablesType = consumableType;
            this.consumablesState = consumableState;
        }

        @Override
        public ConsumablesType getConsumablesType() {
            return this.consumablesType;
        }

        @Override
        public ConsumablesState getConsumablesState() {
            return this.consumablesState;
        }
    }

    @Override
    protected List getList(ConsumablesCurrentReportParameters reportParameters, int offset, int limit) {
        // The two nulls are the from and to dates: this report describes the current state, so no
        // date range is applied, while the paging offset and limit pass straight through.
        Command command = new Command(
                reportParameters.getGroupId(),
                reportParameters.getConsumablesType(),
                reportParameters.getConsumablesState(),
                reportParameters.getFieldOrder(),
                null,
                null,
                reportParameters.getCols(),
                offset,
                limit
        );

        // When devices are picked individually, the id collection is copied into a new ArrayList
        // and passed as an extra filter; otherwise the whole group named in the command is
        // queried.
        return (!reportParameters.getIndividualDeviceSelection()) ?
                repository.getList(command) :
                repository.getList(command, new ArrayList<>(reportParameters.getDeviceIds()));
    }

    /**
     * Runs once per row and overwrites values under the same keys, so the map must be mutable; the
     * four values must already be of the cast types or a ClassCastException follows.
     */
    @Override
    protected void validate(Map<String, Object> row, Localizator localizator) {
        row.put("_consumablesType", localizator.getString(CurrentMisc.getConsumablesTypeStringId(
                (ConsumablesType) row.get("_consumablesType"))));
        row.put("_consumablesState", localizator.getString(CurrentMisc.getConsumablesStateStringId(
                (ConsumablesState) row.get("_consumablesState"))));
        Integer maxCapacity = (Integer) row.get("_maxCapacity");
        // A negative capacity or level is stored as null; for example, -1 gives null, while 0 and
        // 80 are kept as they are.
        row.put("_maxCapacity", maxCapacity >= 0 ? maxCapacity : null);
        Integer currentLevel = (Integer) row.get("_currentLevel");
        row.put("_currentLevel", currentLevel >= 0 ? currentLevel : null);
    }
}
