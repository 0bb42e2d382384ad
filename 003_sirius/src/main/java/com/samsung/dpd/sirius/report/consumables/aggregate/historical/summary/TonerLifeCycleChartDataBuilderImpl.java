/*
 * Chart builder fixed to Long counts and GroupTonerReplacements records; it adds no behaviour of
 * its own.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

public class TonerLifeCycleChartDataBuilderImpl extends
        GroupTonerNumberOfReplacementsChartDataBuilderImpl<Long, GroupTonerReplacements> {
}
