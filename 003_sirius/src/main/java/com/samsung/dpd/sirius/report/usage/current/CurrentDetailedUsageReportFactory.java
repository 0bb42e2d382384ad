/*
 * Produces the current detailed-usage Jasper report. parseParameters turns the request JSON into
 * CurrentDetailedUsageReportParameters. getList packs group, job type, usage unit, field order,
 * columns and paging into a private Command and asks the DataRepository for rows, either for the
 * chosen devices or for the group. generateJRReportParameters fills the header values, and column
 * layout comes from the generator built once in the constructor.
 */
package com.samsung.dpd.sirius.report.usage.current;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.GroupDeviceNumber;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.consumables.report.AbstractStandardJasperReportFactory;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.report.usage.DetailedUsageReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.report.usage.JobTypeable;
import com.samsung.dpd.sirius.report.usage.UsageUnitable;
import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sopapi.attributes.Counter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.design.JRDesignTextField;

public class CurrentDetailedUsageReportFactory extends AbstractStandardJasperReportFactory<CurrentDetailedUsageReportParameters> {

    private final DataRepository repository;
    private final ReportColumnDescriptorsGenerator generator;
    private final DeviceRepository deviceRepository;

    public CurrentDetailedUsageReportFactory(DataRepository repository, DescriptorsProvider provider, DeviceRepository deviceRepository) {
        // Two string keys and an I18NKeys title key are handed to the base factory.
        super("CORE_ANALYSIS_CATEGORY_USAGE", "CORE_ANALYSIS_CATEGORY_CURRENT", I18NKeys.CORE_REPORT_DETAILED_USAGE_CURRENT);
        this.repository = repository;
        this.deviceRepository = deviceRepository;
        // The empty braces create an anonymous subclass with no overrides; this one instance
        // serves every report built by this factory.
        generator = new DetailedUsageReportColumnDescriptorsGenerator(provider){};
    }

    @Override
    public CurrentDetailedUsageReportParameters parseParameters(String params) {
        return new CurrentDetailedUsageReportParameters(params);
    }

    @Override
    protected ReportColumnDescriptorsGenerator getColumnDescriptorsGenerator() {
        return generator;
    }

    /**
     * Carries job type and usage unit alongside the standard ReportCommand fields and exposes them
     * through the JobTypeable and UsageUnitable interfaces.
     */
    private static class Command extends ReportCommand implements JobTypeable, UsageUnitable {
       private Counter.JobType jobType;
       private DetailedUsageHistoryReportCommand.UsageUnit usageUnit;

        Command(Long groupId, Counter.JobType jobType, DetailedUsageHistoryReportCommand.UsageUnit usageUnit, FieldOrder orderingTypes, List<String> cols, Integer page, Integer rows) {
            // The two null arguments of ReportCommand are left unset for this report.
            super(groupId, orderingTypes, null, null, cols, page, rows);
            this.jobType = jobType;
            this.usageUnit = usageUnit;
        }

        @Override
        public Counter.JobType getJobType() {
            return jobType;
        }

        @Override
        public DetailedUsageHistoryReportCommand.UsageUnit getUsageUnit() {
            return usageUnit;
        }
    }

    @Override
    protected List getList(CurrentDetailedUsageReportParameters parameters, int page, int rows) {
        Command command = new Command(parameters.getGroupId(), parameters.getJobType(), parameters.getUsageUnit(), parameters.getFieldOrder(), parameters.getCols(), page, rows);
        // With individual selection the device ids are copied into a new ArrayList and passed with
        // the command; otherwise only the command, carrying the group id, is passed.
        return parameters.getIndividualDeviceSelection() ? repository.getList(command, new ArrayList<>(parameters.getDeviceIds())) : repository.getList(command);
    }

    @Override
    protected void validate(Map<String, Object> model, Localizator localizator) {

    }

    /**
     * Builds a text field at the given position and size with 10-point black text that grows
     * vertically to fit long content and shows blank instead of null.
     */
    protected JRDesignTextField createTextField(int x, int y, int w, int h) {
        JRDesignTextField textField = new JRDesignTextField();
        textField.setX(x);
        textField.setY(y);
        textField.setHeight(h);
        textField.setWidth(w);
        textField.setFontSize(10);
        textField.setForecolor(Color.BLACK);
        textField.setStretchWithOverflow(true);
        textField.setBlankWhenNull(true);
        return textField;
    }

    @Override
    protected Map generateJRReportParameters(CurrentDetailedUsageReportParameters parameters) {
        Map<String, Object> parametersMap = new HashMap<>();
        // Individual selection puts only the count of selected ids under "devices"; group mode
        // looks up the group and puts its name under "group" and its total device count under
        // "devices".
        if (parameters.getIndividualDeviceSelection()) {
            parametersMap.put("devices", parameters.getDeviceIds().size());
        } else {
            GroupDeviceNumber groupDeviceNumber = deviceRepository.getGroupDeviceNumber(parameters.getGroupId());
            parametersMap.put("group", groupDeviceNumber.getGroup().getName());
            parametersMap.put("devices", groupDeviceNumber.getTotalDeviceNumber());
        }
        // Names header entries in display order: [period, devices] for individual selection,
        // [period, group, devices] for a group.
        List<String> orderList = new ArrayList<String>();
        orderList.add("period");
        if (parameters.getIndividualDeviceSelection()) {
            orderList.add("devices");
        } else {
            orderList.add("group");
            orderList.add("devices");
        }
        parametersMap.put("orderList", orderList);
        return parametersMap;
    }
}
