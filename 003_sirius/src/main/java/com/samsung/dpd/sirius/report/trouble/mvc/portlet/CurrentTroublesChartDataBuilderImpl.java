/*
 * Builds the pie data for the current troubles chart: one entry per enabled severity, each holding
 * a localized label and the count returned by TroubleRepository.getHistoryOpenNumberIn for that
 * level and group. The input pair has the shape CurrentTroublesChartGenerator.getParameters
 * builds, with the group id first and the severity setting second.
 */
package com.samsung.dpd.sirius.report.trouble.mvc.portlet;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.trouble.TroubleHistorySeverityLevel;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.util.ArrayList;
import java.util.List;

public class CurrentTroublesChartDataBuilderImpl implements ChartDataBuilder<Pair<Long, Integer >> {

    TroubleRepository repository;

    public CurrentTroublesChartDataBuilderImpl(TroubleRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<ChartData> getList(Pair<Long, Integer> pair, Localizator localizator) {
        // A null group id falls back to group 1.
        Long groupId = 1L;
        if (pair.getFirst()!= null) {
            groupId = pair.getFirst();
        }
        List<ChartData> result = new ArrayList<ChartData>(3);
        // One one-element array is reused for all three queries; its slot is set to 1, 2 or 3 just
        // before each call.
        Integer [] levelParam = new Integer[1];

        // Entries are added in the order critical, warning, information, so the list holds at most
        // three; if no level is enabled, the list is empty.
        if (TroubleHistorySeverityLevel.isCriticalEnable(pair.getSecond())) {
            levelParam[0] = 1;
            result.add(new ChartData(localizator.getString(I18NKeys.CORE_TROUBLE_SEVERITY_CRITICAL), repository.getHistoryOpenNumberIn(levelParam, groupId, null, null)));
        }

        if (TroubleHistorySeverityLevel.isWarningEnable(pair.getSecond())) {
            levelParam[0] = 2;
            result.add(new ChartData(localizator.getString(I18NKeys.CORE_TROUBLE_SEVERITY_WARNING),repository.getHistoryOpenNumberIn(levelParam, groupId, null, null)));
        }

        if (TroubleHistorySeverityLevel.isInfoEnable(pair.getSecond())) {
            levelParam[0] = 3;
            result.add(new ChartData(localizator.getString(I18NKeys.CORE_TROUBLE_SEVERITY_INFORMATION), repository.getHistoryOpenNumberIn(levelParam, groupId, null, null)));
        }

        return result;
    }
}
