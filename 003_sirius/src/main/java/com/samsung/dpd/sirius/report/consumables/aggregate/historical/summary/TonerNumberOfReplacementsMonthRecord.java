/*
 * Adds a month, held as a Calendar, to the fields inherited from TonerNumberOfReplacementsRecord.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import java.util.Calendar;

public class TonerNumberOfReplacementsMonthRecord extends
		TonerNumberOfReplacementsRecord {
	private Calendar month;

	public Calendar getMonth() {
		return month;
	}

	public void setMonth(Calendar month) {
		this.month = month;
	}
}
