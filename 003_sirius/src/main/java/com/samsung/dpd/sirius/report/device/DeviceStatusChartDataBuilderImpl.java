/*
 * Builds pie-chart data for a group's device statuses, subgroups included. It takes the map from
 * DeviceStatusRepository.getDeviceStatus and emits one localized entry per status, always in the
 * order normal, error, warning, disconnected.
 */
package com.samsung.dpd.sirius.report.device;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceStatusChartDataBuilderImpl implements ChartDataBuilder<Long> {

    private final DeviceStatusRepository deviceStatusRepository;

    public DeviceStatusChartDataBuilderImpl(DeviceStatusRepository deviceStatusRepository) {
        this.deviceStatusRepository = deviceStatusRepository;
    }

    @Override
    public List<ChartData> getList(Long groupId, Localizator localizator) {
        // Subgroups are always included; a status missing from the map is left out of the chart.
        Map<Device.Status, Integer> statusMap = deviceStatusRepository.getDeviceStatus(groupId, true);

        // The capacity of 3 is only a sizing hint, and the list grows to hold all four entries.
        List<ChartData> result = new ArrayList<ChartData>(3);

        // Only a missing key is skipped; a zero count still becomes an entry. For example,
        // {NORMAL=5, ERROR=0} yields Normal 5 and Error 0 and nothing else.
        Integer normalDeviceNumber = statusMap.get(Device.Status.NORMAL);
        if (normalDeviceNumber != null) {
            // Each Integer count is widened to long because ChartData takes a long value.
            result.add(new ChartData(localizator.getString(I18NKeys.CORE_COMMON_STATUS_NORMAL),
                    (long) normalDeviceNumber));
        }

        Integer errorDeviceNumber = statusMap.get(Device.Status.ERROR);
        if (errorDeviceNumber != null) {
            result.add(new ChartData(localizator.getString(I18NKeys.CORE_COMMON_STATUS_ERROR),
                    (long) errorDeviceNumber));
        }

        Integer warningDeviceNumber = statusMap.get(Device.Status.WARNING);
        if (warningDeviceNumber != null) {
            result.add(new ChartData(localizator.getString(I18NKeys.CORE_COMMON_STATUS_WARNING),
                    (long) warningDeviceNumber));
        }

        Integer disconnectedDeviceNumber = statusMap.get(Device.Status.DISCONNECTED);
        if (disconnectedDeviceNumber != null) {
            result.add(new ChartData(localizator.getString(I18NKeys.CORE_COMMON_STATUS_DISCONNECTED),
                    (long) disconnectedDeviceNumber));
        }

        return result;
    }
}
