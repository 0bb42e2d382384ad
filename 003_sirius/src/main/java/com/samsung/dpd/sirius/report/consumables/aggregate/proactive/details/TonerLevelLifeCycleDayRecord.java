/*
 * Life-cycle record holding a toner level for one day.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.proactive.details;

import com.samsung.dpd.sirius.report.consumables.aggregate.ConsumablesLifeCycleRecord;

import java.util.Calendar;

public class TonerLevelLifeCycleDayRecord extends ConsumablesLifeCycleRecord {
	/**
	 * String names matching the tonerLevel and day properties, for code that refers to these
	 * properties by name.
	 */
	public static String FIELD_NAME_TONER_LEVEL = "tonerLevel";
	public static String FIELD_NAME_DAY = "day";
	private Long tonerLevel;
	private Calendar day;

	public Long getTonerLevel() {
		return tonerLevel;
	}

	public void setTonerLevel(Long tonerLevel) {
		this.tonerLevel = tonerLevel;
	}

	public Calendar getDay() {
		return day;
	}

	public void setDay(Calendar day) {
		this.day = day;
	}
}
