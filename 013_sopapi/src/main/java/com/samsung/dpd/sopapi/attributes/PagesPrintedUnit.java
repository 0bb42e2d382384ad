/*
 * Enumerates ten units a pages-printed amount may be measured in.
 */
package com.samsung.dpd.sopapi.attributes;

public enum PagesPrintedUnit {
	TEN_THOUSANDTHS_OF_INCHES,
	MICROMETERS,
	CHARACTERS,
	LINES,
	IMPRESSIONS,
	SHEETS,
	DOT_ROW,
	HOURS,
	FEET,
	METERS
}
