/*
 * Builds the device toner status chart data for a group. It produces three entries, labelled with
 * the localized NORMAL, LOW and EMPTY texts in that order. Each entry holds the number of devices
 * that DeviceTonerStatusRepository reports in that state. Each entry costs one repository count
 * query, so one call makes three queries.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.util.ArrayList;
import java.util.List;

public class DeviceTonerStatusChartDataBuilderImpl implements ChartDataBuilder<Long> {
    private DeviceTonerStatusRepository repository = null;

    public DeviceTonerStatusChartDataBuilderImpl(final DeviceTonerStatusRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<ChartData> getList(final Long groupId, final Localizator localizator) {
        // Capacity 3 matches the three states added below; the order of the adds fixes the order
        // of the chart entries.
        final List<ChartData> list = new ArrayList<ChartData>(3);

        final long normalNumber = repository.getTotalNumber(groupId, ConsumablesState.NORMAL);
        list.add(new ChartData(
                localizator.getString(I18NKeys.CORE_ANALYSIS_CATEGORY_CURRENT_TONER_STATUS_NORMAL),
                Long.valueOf(normalNumber)
        ));

        final long lowNumber = repository.getTotalNumber(groupId, ConsumablesState.LOW);
        list.add(new ChartData(
                localizator.getString(I18NKeys.CORE_ANALYSIS_CATEGORY_CURRENT_TONER_STATUS_LOW),
                Long.valueOf(lowNumber)
        ));

        final long emptyNumber = repository.getTotalNumber(groupId, ConsumablesState.EMPTY);
        list.add(new ChartData(
                localizator.getString(I18NKeys.CORE_ANALYSIS_CATEGORY_CURRENT_TONER_STATUS_EMPTY),
                Long.valueOf(emptyNumber)
        ));
        return list;
    }
}
