/*
 * Builds one ChartData entry per usage range. getList fixes four ranges and asks the injected
 * UsageStatusRepository for one count per range, filtered by group, color, job and unit. It then
 * labels each count by its position with the matching DESCRIPTIONS text.
 */
package com.samsung.dpd.sirius.report.usage.aggregate.portlet;

import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.util.ArrayList;
import java.util.List;

public class UsageStatusChartDataBuilderImpl
        implements ChartDataBuilder<UsageStatusParameters> {
    /**
     * Labels are matched to ranges by index, so this array and the ranges list in getList must
     * keep the same order and length.
     */
    private static final String[] DESCRIPTIONS = {"<10K", "10K~100K", "100K~500K", ">500K"};
    private UsageStatusRepository repository;

    public UsageStatusChartDataBuilderImpl(UsageStatusRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<ChartData> getList(UsageStatusParameters parameters, Localizator localizator) {
        // usage ranges in the order of DESCRIPTIONS; a null upper bound means unbounded
        final List<Pair<Integer, Integer>> ranges = new ArrayList<Pair<Integer, Integer>>(4);
        ranges.add(new Pair<Integer, Integer>(0, 10000));
        ranges.add(new Pair<Integer, Integer>(10000, 100000));
        ranges.add(new Pair<Integer, Integer>(100000, 500000));
        ranges.add(new Pair<Integer, Integer>(500000, null));

        List<Integer> counts = repository.getUsageStatus(parameters.getGroupId(), parameters.getColor(),
                parameters.getJob(), parameters.getUnit(), ranges);

        List<ChartData> result = new ArrayList<ChartData>(counts.size());
        int i = 0;
        for (Integer count : counts) {
            // The i-th count gets the i-th label, e.g. counts [3, 7, 0, 1] give "<10K"=3 through
            // ">500K"=1; a fifth count would index past DESCRIPTIONS.
            result.add(new ChartData(DESCRIPTIONS[i++], Long.valueOf(count)));
        }

        return result;
    }
}
