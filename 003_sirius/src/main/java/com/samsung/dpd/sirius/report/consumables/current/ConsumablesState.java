package com.samsung.dpd.sirius.report.consumables.current;

/**
 * Consumables current state.
 */
public enum ConsumablesState {

	/**
	 * ALL stands for "any state". CurrentMisc.getConsumablesState returns it for null or
	 * unrecognized text.
	 */
	ALL,	// state all
	
	NORMAL,	// normal state
	
	LOW,	// low state
	
	EMPTY	// empty state
}
