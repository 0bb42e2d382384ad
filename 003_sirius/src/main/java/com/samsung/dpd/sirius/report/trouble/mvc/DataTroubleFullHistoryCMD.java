/*
 * Command for the trouble full-history filter; it extends GroupAnalysisCommand with paging,
 * localization and severity selection. parseJSONObject lets the parent read its settings first,
 * then reads the severity object and derives the three flags and the severity array from it.
 * isDayPeriod reports whether the parent's period is of day or week type.
 */
package com.samsung.dpd.sirius.report.trouble.mvc;

import com.samsung.dpd.sirius.report.alert.DayPeriod;
import com.samsung.dpd.sirius.report.alert.Localizable;
import com.samsung.dpd.sirius.report.alert.SeveritySelector;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.analysis.PeriodType;
import com.samsung.dpd.sirius.report.analysis.mvc.GroupAnalysisCommand;
import com.samsung.dpd.sirius.utils.Localizator;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

/**
 * Command class for the filter of the trouble full history view, with the
 * filtering criteria of {@link GroupAnalysisCommand} and {@link SeveritySelector}.
 * 
 */
public class DataTroubleFullHistoryCMD extends GroupAnalysisCommand implements
		Pagable, Localizable, SeveritySelector, DayPeriod {
	private Integer start;
	private Integer limit;
	private boolean critical;
	private boolean warning;
	private boolean information;
	private Localizator localizator;
	private Integer[] severity;

	@Override
	protected void parseJSONObject(JSONObject reportSettings)
			throws JSONException {
		// The parent parses first, so group and period are set before severity; a missing severity
		// object or flag then raises JSONException after those fields are already assigned.
		super.parseJSONObject(reportSettings);
		JSONObject severityOptions = reportSettings.getJSONObject("severity");
		critical = severityOptions.getBoolean("critical");
		warning = severityOptions.getBoolean("warning");
		information = severityOptions.getBoolean("information");
		// -1 marks an unselected severity
		this.severity = new Integer[3];
		// The coding matches the current-trouble command: slot i holds i+1 when selected. For
		// example, only warning selected gives [-1, 2, -1].
		this.severity[0] = this.severity[1] = this.severity[2] = -1;
		if (critical) {
			this.severity[0] = 1;
		}
		if (warning) {
			this.severity[1] = 2;
		}
		if (information) {
			this.severity[2] = 3;
		}
	}

	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public boolean isCritical() {
		return critical;
	}

	/**
	 * Setting a flag directly does not update the severity array; only parseJSONObject and
	 * setSeverity change it.
	 */
	public void setCritical(boolean critical) {
		this.critical = critical;
	}

	public boolean isWarning() {
		return warning;
	}

	public void setWarning(boolean warning) {
		this.warning = warning;
	}

	public boolean isInformation() {
		return information;
	}

	public void setInformation(boolean information) {
		this.information = information;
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
	public Integer[] getSeverity() {
		return this.severity.clone();
	}

	@Override
	public void setSeverity(Integer[] severity) {
		this.severity = severity.clone();
	}

	@Override
	public boolean isDayPeriod() {
		// Needs a period already set by the parent; DAY or WEEK gives true, and any other type
		// gives false.
		PeriodType pt = this.getPeriod().getType();
		if (pt.equals(PeriodType.DAY) || pt.equals(PeriodType.WEEK)) {
			return true;
		}
		return false;
	}
}
