package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

/**
 * The toner replacements of a group in a period, summed from {@link TonerNumberOfReplacementsFact}s
 */
public abstract class TonerNumberOfReplacementsRecord extends AbstractTonerLifeCycleSummaryRecord {
}
