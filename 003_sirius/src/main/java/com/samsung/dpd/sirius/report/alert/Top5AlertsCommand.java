/*
 * A report command that also carries a day-period flag and a localizator, so it can be passed
 * where DayPeriod or Localizable selectors are expected. The constructor sets neither extra field,
 * so they stay false and null until their setters are called.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.Calendar;
import java.util.List;

public class Top5AlertsCommand extends ReportCommand implements Localizable, DayPeriod {

	private boolean isDayPeriod;
	private Localizator localizator;

	public Top5AlertsCommand(Long groupId, FieldOrder fieldOrder, Calendar from, Calendar to, List<String> filters, Integer start, Integer limit) {
		super(groupId, fieldOrder, from, to, filters, start, limit);
	}

	@Override
	public boolean isDayPeriod() {
		return isDayPeriod;
	}

	public void setDayPeriod(boolean isDayPeriod) {
		this.isDayPeriod = isDayPeriod;
	}

	@Override
	public Localizator getLocalizator() {
		return localizator;
	}

	@Override
	public void setLocalizator(Localizator localizator) {
		this.localizator = localizator;
	}

}
