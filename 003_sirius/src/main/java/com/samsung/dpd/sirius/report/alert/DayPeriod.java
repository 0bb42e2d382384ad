/*
 * Exposes one boolean telling whether a selector's period is a day period.
 */
package com.samsung.dpd.sirius.report.alert;

public interface DayPeriod {
	boolean isDayPeriod();
}
