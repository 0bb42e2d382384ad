package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.Calendar;
import java.util.List;

/**
 * Alerts full history 
 *
 */
public class AlertsFullHistoryCommand extends ReportCommand implements
		DayPeriod, SeveritySelector, Localizable {

	private Localizator localizator;
	private boolean isDayPeriod;
	private Integer[] severity;
	
	/**
	 * Constructor
	 * @param groupId - group ID
	 * @param order - field order
	 * @param from - from time period
	 * @param to - to time period
	 * @param deviceIds - device's IDs
	 * @param start - start 
	 * @param limit - page
	 */
	public AlertsFullHistoryCommand(Long groupId, FieldOrder order, Calendar from,
			Calendar to, List<String> deviceIds, Integer start, Integer limit) {
		// isDayPeriod starts false, and localizator and severity start null until their setters
		// are called.
		super(groupId, order, from, to, deviceIds, start, limit);
	}

	@Override
	public Localizator getLocalizator() {
		return localizator;
	}

	@Override
	public void setLocalizator(Localizator localizator) {
		this.localizator = localizator;
	}

	@Override
	public boolean isDayPeriod() {
		return this.isDayPeriod;
	}

	public void setDayPeriod(boolean isDayPeriod) {
		this.isDayPeriod = isDayPeriod;
	}

	/**
	 * setSeverity must be called before this, or the clone fails on null. Both accessors copy the
	 * array, so callers cannot alter the stored one.
	 */
	@Override
	public Integer[] getSeverity() {
		return this.severity.clone();
	}

	@Override
	public void setSeverity(Integer[] severity) {
		this.severity = severity.clone();
	}

	/**
	 * These three flags are always false for this command.
	 */
	@Override
	public boolean isCritical() {
		return false;
	}

	@Override
	public boolean isWarning() {
		return false;
	}

	@Override
	public boolean isInformation() {
		return false;
	}
}
