/*
 * Day-level forecast record type with no members beyond its parent.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.proactive.details;

public class ConsumablesForecastDetailsDayRecord extends ConsumablesForecastDetailsRecord {
}
