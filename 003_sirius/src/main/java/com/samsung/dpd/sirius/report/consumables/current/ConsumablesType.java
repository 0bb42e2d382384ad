package com.samsung.dpd.sirius.report.consumables.current;

/**
 * Type of consumables.
 */
public enum ConsumablesType {

	/**
	 * OTHER is the fallback for supplies that are neither toner nor drum.
	 */
	OTHER, // any

	TONER, // toner

	DRUM // drum
}
