/*
 * Month-level forecast record type with no members beyond its parent.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.proactive.details;

public class ConsumablesForecastDetailsMonthRecord extends ConsumablesForecastDetailsRecord {
}
