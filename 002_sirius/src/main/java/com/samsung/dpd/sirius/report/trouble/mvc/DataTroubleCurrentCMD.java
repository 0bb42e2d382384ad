/*
 * Holds the filter, paging, sizing and column state for the current trouble view. Most properties
 * are plain getter and setter pairs. setReportSettings parses a JSON string and derives the group
 * id, time period, three severity flags and a severity code array from it. getFrom and getTo turn
 * the time period into Calendar bounds, returning null for an "all" period or a missing bound.
 * Group name and field order are not stored, and their getters return null.
 */
package com.samsung.dpd.sirius.report.trouble.mvc;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.TimePeriod;
import com.samsung.dpd.sirius.report.alert.Localizable;
import com.samsung.dpd.sirius.report.alert.SeveritySelector;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;
import com.samsung.dpd.sirius.report.mvc.SizeableCommand;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

/**
 * Command class for the filter of the current trouble view.
 * 
 */
public class DataTroubleCurrentCMD implements Pagable, Periodable, Groupable,
		FieldOrderable, Localizable, ColumnsCustomable, SizeableCommand,
		SeveritySelector {
	/**
	 * Raw JSON as last given. Each call to setReportSettings overwrites the derived fields below.
	 */
	private String reportSettings;
	private Long groupId;
	private TimePeriod timePeriod;
	/**
	 * The three flags are set only through setReportSettings. setSeverity does not update them, so
	 * after setSeverity they can disagree with the array.
	 */
	private boolean critical;
	private boolean warning;
	private boolean information;
	private Integer start;
	private Integer limit;
	private String sort;
	private String dir;
	private Localizator localizator;
	private List<String> cols;
	private Integer width, height;
	/**
	 * Three slots by position: critical, warning, information. A selected slot holds 1, 2 or 3
	 * respectively, and an unselected slot holds -1.
	 */
	private Integer[] severity;

	public String getReportSettings() {
		return reportSettings;
	}

	/**
	 * Setter that allows to set group identifier, period and severity
	 * selectors. All other values are ignored.
	 * 
	 * @param reportSettings
	 *            JSON like { ... "group": {"groupId":#group_id#, ... },
	 *            "period" : {"category":"#period_category#", ... },
	 *            "severity" : {"critical":true/false, "warning":true/false,
	 *            "information":true/false}, ... }
	 */
	public void setReportSettings(String reportSettings) {
		// The raw string is stored before parsing. If parsing fails partway, getReportSettings
		// returns the new string while the derived fields keep a mix of new and earlier values.
		this.reportSettings = reportSettings;
		try {
			JSONObject rs = (JSONObject) JSONSerializer
					.toJSON(this.reportSettings);
			// The id is read as a string and then converted, so {"groupId":42} gives "42" and then
			// 42L. A non-numeric value throws NumberFormatException.
			groupId = Long.valueOf(rs.getJSONObject("group")
					.getString("groupId"));
			timePeriod = TimePeriod.create(rs.getJSONObject("period")
					.getString("category"));
			JSONObject severityOptions = rs.getJSONObject("severity");
			critical = severityOptions.getBoolean("critical");
			warning = severityOptions.getBoolean("warning");
			information = severityOptions.getBoolean("information");
			// -1 marks an unselected severity
			this.severity = new Integer[3];
			this.severity[0] = this.severity[1] = this.severity[2] = -1;
			// Example: critical true, warning false, information true gives [1, -1, 3].
			if (critical) {
				this.severity[0] = 1;
			}
			if (warning) {
				this.severity[1] = 2;
			}
			if (information) {
				this.severity[2] = 3;
			}
		} catch (JSONException e) {
			// Any JSONException from parsing or a missing key propagates unchanged to the caller.
			throw e;
		}
	}

	public boolean isCritical() {
		return critical;
	}

	public boolean isWarning() {
		return warning;
	}

	public boolean isInformation() {
		return information;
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

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public TimePeriod getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(TimePeriod timePeriod) {
		this.timePeriod = timePeriod;
	}

	@Override
	public Calendar getFrom() {
		// Requires timePeriod to be set. Each call builds a fresh Calendar in the default time
		// zone from the interval's first date, or returns null when that date is absent.
		if (TimePeriod.isAll(timePeriod.getPeriod())) {
			return null;
		} else {
			Pair<Date, Date> interval = TimePeriod.getInterval(timePeriod
					.getPeriod());
			if (interval.getFirst() != null) {
				Calendar result = Calendar.getInstance();
				result.setTime(interval.getFirst());
				return result;
			} else {
				return null;
			}
		}
	}

	@Override
	public Calendar getTo() {
		// Same as getFrom, but uses the interval's second date as the upper bound.
		if (TimePeriod.isAll(timePeriod.getPeriod())) {
			return null;
		} else {
			Pair<Date, Date> interval = TimePeriod.getInterval(timePeriod
					.getPeriod());
			if (interval.getSecond() != null) {
				Calendar result = Calendar.getInstance();
				result.setTime(interval.getSecond());
				return result;
			} else {
				return null;
			}
		}
	}

	@Override
	public Long getGroupId() {
		return groupId;
	}

	@Override
	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	/**
	 * The group name is never stored, so this always returns null and setGroupName discards its
	 * argument.
	 */
	@Override
	public String getGroupName() {
		return null;
	}

	@Override
	public void setGroupName(String groupName) {
	}

	/**
	 * sort and dir are not combined into a FieldOrder here, so this always returns null.
	 */
	@Override
	public FieldOrder getFieldOrder() {
		return null;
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
	public List<String> getCols() {
		return cols;
	}

	public void setCols(List<String> cols) {
		this.cols = cols;
	}

	@Override
	public Integer getWidth() {
		return this.width;
	}

	@Override
	public void setWidth(Integer w) {
		this.width = w;
	}

	@Override
	public Integer getHeight() {
		return this.height;
	}

	@Override
	public void setHeight(Integer h) {
		this.height = h;
	}

	@Override
	public Integer[] getSeverity() {
		// Returns a copy so callers cannot change the stored codes. This throws
		// NullPointerException if neither setSeverity nor setReportSettings has run.
		return this.severity.clone();
	}

	@Override
	public void setSeverity(Integer[] severity) {
		// Stores a copy of the caller's array. A null argument throws NullPointerException.
		this.severity = severity.clone();
	}
}
