/*
 * Produces the current total-usage Jasper report using only the base CurrentUsageReportParameters.
 * getList sends a plain ReportCommand with group, field order, columns and paging to the
 * DataRepository, scoped to the chosen devices or to the group. generateJRReportParameters builds
 * the header values, and columns come from a ReportColumnDescriptorsGeneratorImpl created once in
 * the constructor.
 */
package com.samsung.dpd.sirius.report.usage.current;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.GroupDeviceNumber;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.consumables.report.AbstractStandardJasperReportFactory;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGeneratorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrentTotalUsageReportFactory extends AbstractStandardJasperReportFactory<CurrentUsageReportParameters> {

    private final DataRepository repository;
    private final ReportColumnDescriptorsGenerator generator;
    private final DeviceRepository deviceRepository;

    public CurrentTotalUsageReportFactory(DataRepository repository, DescriptorsProvider provider, DeviceRepository deviceRepository) {
        super("CORE_ANALYSIS_CATEGORY_USAGE", "CORE_ANALYSIS_CATEGORY_CURRENT", I18NKeys.CORE_REPORT_TOTAL_USAGE_CURRENT);
        this.repository = repository;
        this.deviceRepository = deviceRepository;
        // A concrete generator is used directly, with no anonymous subclass.
        generator = new ReportColumnDescriptorsGeneratorImpl(provider);
    }

    @Override
    public CurrentUsageReportParameters parseParameters(String params) {
        return new CurrentUsageReportParameters(params);
    }

    @Override
    protected ReportColumnDescriptorsGenerator getColumnDescriptorsGenerator() {
        return generator;
    }

    @Override
    protected List getList(CurrentUsageReportParameters parameters, int page, int rows) {
        // No job type or usage unit is needed, so the shared ReportCommand is used with its two
        // middle arguments null.
        ReportCommand command = new ReportCommand(parameters.getGroupId(), parameters.getFieldOrder(), null, null, parameters.getCols(),page, rows);
        // The device ids are copied into a new ArrayList only for individual selection; the group
        // path passes the command alone.
        return parameters.getIndividualDeviceSelection() ? repository.getList(command, new ArrayList<>(parameters.getDeviceIds())) : repository.getList(command);
    }

    @Override
    protected void validate(Map<String, Object> model, Localizator localizator) {

    }


    @Override
    protected Map generateJRReportParameters(CurrentUsageReportParameters parameters) {
        Map<String, Object> parametersMap = new HashMap<>();
        // Chosen-device mode records only the id count as "devices"; group mode records the
        // group's name and total device number.
        if (parameters.getIndividualDeviceSelection()) {
            parametersMap.put("devices", parameters.getDeviceIds().size());
        } else {
            GroupDeviceNumber groupDeviceNumber = deviceRepository.getGroupDeviceNumber(parameters.getGroupId());
            parametersMap.put("group", groupDeviceNumber.getGroup().getName());
            parametersMap.put("devices", groupDeviceNumber.getTotalDeviceNumber());
        }
        // Gives header order: [period, devices] or [period, group, devices].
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
