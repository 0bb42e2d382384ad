/*
 * Extends the life-cycle record with an expected replacement date. It is shared by the day and
 * month forecast record types.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.proactive.details;

import com.samsung.dpd.sirius.report.consumables.aggregate.ConsumablesLifeCycleRecord;

import java.util.Calendar;

public class ConsumablesForecastDetailsRecord extends ConsumablesLifeCycleRecord {

	private Calendar expectedReplacementDate;

	public Calendar getExpectedReplacementDate() {
		return expectedReplacementDate;
	}

	public void setExpectedReplacementDate(Calendar expectedReplacementDate) {
		this.expectedReplacementDate = expectedReplacementDate;
	}
}
