package com.samsung.dpd.sirius.report.consumables.proactive.summary;

import com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary.GroupTonerNumberOfReplacements;

/**
 * The number of toners of a group expected to be replaced at a time
 */
public class TonerExpectedReplacements extends GroupTonerNumberOfReplacements<Integer> {
}
