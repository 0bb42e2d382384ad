/*
 * Adds a day, held as a Calendar, to the fields inherited from TonerNumberOfReplacementsRecord.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import java.util.Calendar;

public class TonerNumberOfReplacementsDayRecord extends
		TonerNumberOfReplacementsRecord {
	private Calendar day;

	public Calendar getDay() {
		return day;
	}

	public void setDay(Calendar day) {
		this.day = day;
	}
}
