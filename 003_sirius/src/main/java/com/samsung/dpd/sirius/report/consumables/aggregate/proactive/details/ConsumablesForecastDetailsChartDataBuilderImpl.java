/*
 * Reuses the group replacement chart builder without changes, fixing its type parameters to
 * Integer and TonerExpectedReplacements. It adds no behavior of its own.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.proactive.details;

import com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary.GroupTonerNumberOfReplacementsChartDataBuilderImpl;
import com.samsung.dpd.sirius.report.consumables.proactive.summary.TonerExpectedReplacements;

public class ConsumablesForecastDetailsChartDataBuilderImpl
        extends GroupTonerNumberOfReplacementsChartDataBuilderImpl<Integer, TonerExpectedReplacements> {
}
