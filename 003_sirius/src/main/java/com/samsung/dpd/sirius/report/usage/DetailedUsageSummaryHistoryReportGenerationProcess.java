/*
 * Builds the detailed usage summary history report along the same path as the detailed history
 * process. A data provider turns the report parameters and a requested index range into a Command
 * and queries the DataRepository, and the header map lists the period and the device or group
 * selection. The Command here carries the usage unit but not the job type, so the parsed job type
 * never reaches the repository. The DeviceRepository is used only when a group rather than
 * individual devices is selected.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.GroupDeviceNumber;
import com.samsung.dpd.sirius.report.ColumnDescriptorsJasperReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sirius.report.utils.DataProvider;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DetailedUsageSummaryHistoryReportGenerationProcess extends
        ColumnDescriptorsJasperReportGenerationProcess<DetailedUsageHistoryReportParameters> {
    private final DataRepository repository;
    private final DeviceRepository deviceRepository;

    public DetailedUsageSummaryHistoryReportGenerationProcess(DetailedUsageHistoryReportParameters reportParameters, String template, DataRepository repository, Locale locale,
                                                              ReportColumnDescriptorsGenerator generator, DeviceRepository deviceRepository) {
        super(reportParameters, template, locale, generator);
        this.repository = repository;
        this.deviceRepository = deviceRepository;
    }

    /**
     * Command for one page of summary rows; it carries the usage unit and exposes it through
     * UsageUnitable.
     */
    private static class Command extends ReportCommand implements UsageUnitable {
        private DetailedUsageHistoryReportCommand.UsageUnit usageUnit;

        Command(Long groupId, DetailedUsageHistoryReportCommand.UsageUnit usageUnit, FieldOrder fieldOrder, Calendar startingDate, Calendar endingDate, List<String> deviceIds, Integer startingIndex, Integer endingIndex) {
            super(groupId, fieldOrder, startingDate, endingDate, deviceIds, startingIndex, endingIndex);
            this.usageUnit = usageUnit;
        }

        public DetailedUsageHistoryReportCommand.UsageUnit getUsageUnit() {
            return usageUnit;
        }
    }

    @Override
    protected final DataProvider generateDataProvider() {
        return new DataProvider() {
            @Override
            public List getData(int startIndex, int endIndex) {
                Calendar startingDate = getReportParameters().getDatePeriod().getFrom();
                Calendar endingDate = getReportParameters().getDatePeriod().getTo();
                Long groupId = getReportParameters().getGroupId();
                // Rebuilt on each getData call with deviceIds left null; for an individual
                // selection the ids, copied into a new ArrayList<Long>, are passed as a second
                // argument instead.
                Command command =
                        new Command(groupId, getReportParameters().getUsageUnit(), getReportParameters().getFieldOrder(), startingDate, endingDate, null, startIndex, endIndex);
                if (getReportParameters().getIndividualDeviceSelection()) {
                    return repository.getList(command, new ArrayList<Long>(getReportParameters().getDeviceIds()));
                } else {
                    return repository.getList(command);
                }
            }
        };
    }

    /**
     * Returns a new localizator for the report locale each time it is called.
     */
    protected Localizator getLocalizator() {
        return new I18NLocalizatorImpl(getLocale());
    }

    @Override
    protected String generateReportTitle() {
        // Yields "(A/B) C" with the localized usage and historical category strings and the
        // localized summary report name.
        return "(" + getLocalizator().getString("CORE_ANALYSIS_CATEGORY_USAGE") + "/" + getLocalizator().getString("CORE_ANALYSIS_CATEGORY_HISTORICAL") + ") " +
                getLocalizator().getString(I18NKeys.CORE_REPORT_HISTORICAL_DETAILED_USAGE_SUMMARY.toString());
    }

    @Override
    protected Map generateJRReportParameters() {
        Map map = super.generateJRReportParameters();
        map.put("period", getReportParameters().getDatePeriod());
        // The device count comes from the chosen ids for an individual selection; otherwise it
        // comes from the group lookup, which also supplies the group name.
        if (getReportParameters().getIndividualDeviceSelection()) {
            map.put("devices", getReportParameters().getDeviceIds().size());
        } else {
            GroupDeviceNumber groupDeviceNumber = deviceRepository.getGroupDeviceNumber(getReportParameters().getGroupId());
            map.put("group", groupDeviceNumber.getGroup().getName());
            map.put("devices", groupDeviceNumber.getTotalDeviceNumber());
        }
        // Lists the added keys in order: [period, devices] or [period, group, devices].
        List orderList = new ArrayList();
        orderList.add("period");
        if (getReportParameters().getIndividualDeviceSelection()) {
            orderList.add("devices");
        } else {
            orderList.add("group");
            orderList.add("devices");
        }
        map.put("orderList", orderList);
        return map;
    }

}
