/*
 * Group replacement record whose count is a Long, as the life-cycle chart builder expects.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

public class GroupTonerReplacements extends GroupTonerNumberOfReplacements<Long> {
}
