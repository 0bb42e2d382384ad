/*
 * Specializes the standard factory for toner reports. It turns TonerReportParameters into a report
 * command for the data repository and builds the header entries shown with the report. The
 * constructor wires an anonymous chart data builder to the day, month and year repositories and
 * routes its create and putValue hooks back to abstract methods here, so a subclass defines how
 * one record of type T is built and how it is added to a date-keyed series. getChartDataBuilder
 * hands that builder to subclasses. The device-selection flag picks between group-wide and
 * explicit device-list queries.
 */
package com.samsung.dpd.sirius.report.consumables.report;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.GroupDeviceNumber;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.consumables.TonerTypable;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.report.utils.DateComparableImpl;
import com.samsung.dpd.sirius.report.utils.DatePeriod;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTonerReportFactory<T> extends AbstractStandardJasperReportFactory<TonerReportParameters> {
    private final DataRepository dataRepository;
    private final ChartDataBuilder<TonerReportParameters> chartDataBuilder;
    private final DeviceRepository deviceRepository;

    public AbstractTonerReportFactory(String rootTitleId1,
                                      String rootTitleId2, Enum titleId,
                                      DataRepository dataRepository,
                                      ReportRepository<T> dayReportRepository,
                                      ReportRepository<T> monthReportRepository,
                                      ReportRepository<T> yearReportRepository,
                                      DeviceRepository deviceRepository) {
        super(rootTitleId1, rootTitleId2, titleId);

        this.dataRepository = dataRepository;

        // The builder is created as an anonymous AbstractReportRepositoryChartDataBuilder, so the
        // casts used to set its three repositories always succeed.
        this.chartDataBuilder = new AbstractReportRepositoryChartDataBuilder<T>() {
            @Override
            protected void putValue(Map<DateComparableImpl, Long> map, T rep, DateFormat dateFormat) {
                AbstractTonerReportFactory.this.putValue(map, rep, dateFormat);
            }

            @Override
            protected T create(Long groupId, Calendar date) {
                return AbstractTonerReportFactory.this.create(groupId, date);
            }
        };

        ((AbstractReportRepositoryChartDataBuilder<T>) chartDataBuilder).setDayRepository(dayReportRepository);
        ((AbstractReportRepositoryChartDataBuilder<T>) chartDataBuilder).setMonthRepository(monthReportRepository);
        ((AbstractReportRepositoryChartDataBuilder<T>) chartDataBuilder).setYearRepository(yearReportRepository);

        this.deviceRepository = deviceRepository;
    }

    public DeviceRepository getDeviceRepository() {
        return deviceRepository;
    }

    /**
     * Final, so every toner factory decodes the request string the same way.
     */
    @Override
    public final TonerReportParameters parseParameters(String parameters) {
        return new TonerReportParameters(parameters);
    }

    /**
     * Adds the toner type to the generic report command and exposes it through TonerTypable.
     */
    private static class Command extends ReportCommand implements TonerTypable {
        private TonerType tonerType;

        Command(Long groupId, TonerType tonerType,
                FieldOrder fieldOrder,
                Calendar from,
                Calendar to,
                List<String> cols,
                Integer start,
                Integer limit) {
            super(groupId, fieldOrder, from, to, cols, start, limit);
            this.tonerType = tonerType;
        }

        @Override
        public TonerType getTonerType() {
            return tonerType;
        }
    }

    @Override
    protected final List getList(TonerReportParameters reportParameters, int offset, int count) {
        DatePeriod period = reportParameters.getDatePeriod();
        // Field order is null, so no sort is passed; offset and count become the command's start
        // and limit.
        Command command = new Command(
                reportParameters.getGroupId(),
                reportParameters.getTonerType(),
                null,
                period.getFrom(),
                period.getTo(),
                reportParameters.getCols(),
                offset,
                count);
        // In group mode the command's group id alone scopes the rows; with individual selection,
        // the device ids are copied into a new ArrayList and passed with the command.
        if (!reportParameters.getIndividualDeviceSelection()) {
            return dataRepository.getList(command);
        } else {
            return dataRepository.getList(command, new ArrayList<Long>(reportParameters.getDeviceIds()));
        }
    }

    protected ChartDataBuilder<TonerReportParameters> getChartDataBuilder() {
        return chartDataBuilder;
    }

    /**
     * Called through the chart data builder to make one record for a group and date.
     */
    protected abstract T create(Long groupId, Calendar date);

    /**
     * Called through the chart data builder to add a record's value to the series keyed by date,
     * formatted with the given DateFormat.
     */
    protected abstract void putValue(Map<DateComparableImpl, Long> dateMap, T rep, DateFormat dateFormat);

    @Override
    protected Map generateJRReportParameters(TonerReportParameters parameters) {
        // Example: picking 3 devices gives period, devices=3 and orderList [period, devices];
        // group mode gives period, the group name, the group's total device count and orderList
        // [period, group, devices].
        Map result = new HashMap();
        result.put("period", parameters.getDatePeriod());
        if (parameters.getIndividualDeviceSelection()) {
            result.put("devices", parameters.getDeviceIds().size());
        } else {
            // Group mode queries the device repository on every call; the result and its group
            // must be non-null, or a NullPointerException follows.
            GroupDeviceNumber gdn = deviceRepository.getGroupDeviceNumber(parameters.getGroupId());
            result.put("group", gdn.getGroup().getName());
            result.put("devices", gdn.getTotalDeviceNumber());
        }

        // orderList gives the display order of the header keys set above and has to name the same
        // keys.
        List<String> orderList = new ArrayList<String>();
        orderList.add("period");
        if (parameters.getIndividualDeviceSelection()) {
            orderList.add("devices");
        } else {
            orderList.add("group");
            orderList.add("devices");
        }
        result.put("orderList", orderList);

        return result;
    }
}
