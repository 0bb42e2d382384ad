/*
 * Turns raw report cell values into display strings through one Localizator. Most build methods
 * return an empty string for null. Otherwise they either format dates with one of two locale
 * formats built at construction or map known codes to localized text. Period codes, group
 * placeholder names, device status, levels and flags are translated this way. The summary method
 * joins the status, local and new flags from one map into a comma-separated line.
 */
package com.samsung.dpd.sirius.report;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.report.utils.DatePeriod;
import com.samsung.dpd.sirius.utils.DateFormatFactory;
import com.samsung.dpd.sirius.utils.Localizator;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FieldBuilder {
	private final Localizator localizator;
	private final DateFormat formatter;
	private final DateFormat bigFormatter;
	
	/**
	 * Maps a period code to its I18N key. A code missing from this map gives a null key to the
	 * localizator.
	 */
	private static final Map<String, String> PERIOD_STRINGS;
	
	static {
		PERIOD_STRINGS = new HashMap<String, String>();
		PERIOD_STRINGS.put("thisWeek", "CORE_PERIOD_SELECTOR_THIS_WEEK");
		PERIOD_STRINGS.put("thisMonth", "CORE_PERIOD_SELECTOR_THIS_MONTH");
		PERIOD_STRINGS.put("thisYear", "CORE_PERIOD_SELECTOR_THIS_YEAR");
		PERIOD_STRINGS.put("lastWeek", "CORE_PERIOD_SELECTOR_LAST_WEEK");
		PERIOD_STRINGS.put("lastMonth", "CORE_PERIOD_SELECTOR_LAST_MONTH");
		PERIOD_STRINGS.put("lastYear", "CORE_PERIOD_SELECTOR_LAST_YEAR");
		PERIOD_STRINGS.put("custom", "PERIOD_SELECTOR_CUSTOM");
	}
	
	public FieldBuilder(Localizator localizator) {
		this.localizator = localizator;
		// formatter is used only for plain Date values in buildDateField. bigFormatter handles
		// millisecond maps and every date-time field.
		this.formatter = DateFormatFactory.createLocalFormat(localizator);
		this.bigFormatter = DateFormatFactory.createBigLocalFormat(localizator);
	}
	
	public String buildStringField(Object value) {
		return value != null ? String.valueOf(value) : "";
	}

	public String buildDatePeriod(Object value) {
		if (value == null) {
			return "";
		}
		DatePeriod datePeriod = (DatePeriod) value;
		// A custom period shows its from and to times through buildDateTimeField, joined by a
		// dash. Any other code is looked up in PERIOD_STRINGS. A null period code throws
		// NullPointerException at this comparison.
		if (datePeriod.getPeriod().equals("custom")) {
			StringBuilder b = new StringBuilder();
			b.append(buildDateTimeField(datePeriod.getFrom().getTime()));
			b.append(" - ");
			b.append(buildDateTimeField(datePeriod.getTo().getTime()));
			return b.toString();
		} else {
			return localizator.getString(PERIOD_STRINGS.get(datePeriod.getPeriod()));
		}
	}
	
	public String buildGroupName(String name) {
		if (name == null) {
			return "";
		}
		if (name.equals("ungrouped")) {
			return localizator.getString("CORE_UNGROUPED_GROUP");
		} else if (name.equals("grouped")) {
			return localizator.getString("CORE_GROUPED_GROUP");
		} else if (name.equals("all")) {
			return localizator.getString("CORE_ALL_GROUP");
		} else {
			return name;
		}
	}
	
	/**
	 * Accepts three shapes of input. A String passes through unchanged. A Map is read for a Long
	 * timeInMillis entry and formatted with the big format, giving empty text when that entry is
	 * absent. Anything else is cast to Date, so another type throws ClassCastException.
	 */
	public String buildDateField(Object value) {
		if (value == null) {
			return "";
		} else if (value instanceof String) {
			return (String) value;
		} else if (value instanceof Map) {
			Object timeInMillis = ((Map) value).get("timeInMillis");
			return timeInMillis != null ? bigFormatter.format(new Date((Long) timeInMillis)) : "";
		} else {
			return formatter.format((Date) value);
		}
	}

	public String buildDateTimeField(Object value) {
		if (value == null) {
			return "";
		} else if (value instanceof String) {
			return (String) value;
		} else {
			return bigFormatter.format((Date) value);
		}
	}

	/**
	 * Any status other than the four checked below, as well as null, yields an empty string.
	 */
	public String buildDeviceStatusField(Object value) {
		String result = "";
		Device.Status status = (Device.Status) value;
		if (status != null) {
			if (status.equals(Device.Status.NORMAL)) {
				result = localizator.getString(I18NKeys.CORE_COMMON_STATUS_NORMAL);
			} else if (status.equals(Device.Status.ERROR)) {
				result = localizator.getString(I18NKeys.CORE_COMMON_STATUS_ERROR);
			} else if (status.equals(Device.Status.WARNING)) {
				result = localizator.getString(I18NKeys.CORE_COMMON_STATUS_WARNING);
			} else if (status.equals(Device.Status.DISCONNECTED)) {
				result = localizator.getString(I18NKeys.CORE_COMMON_STATUS_DISCONNECTED);
			}
		}
		return result;
	}

	public String buildDeviceCartridgeField(Object value) {
		return buildStringField(value);
	}

	/**
	 * String levels are parsed as integers, so non-numeric text throws NumberFormatException,
	 * while an empty string gives empty output. For example, 42 gives "42", -1 gives the other
	 * text, -2 gives unknown, -3 gives not empty, and 0 or anything below -3 gives an empty
	 * string.
	 */
	public String buildDeviceLevelField(Object value) {
		if (value == null) {
			return "";
		}
		Integer levelInt = null;
		if (value instanceof String) {
			String levelStr = (String) value;
			if (!levelStr.isEmpty()) {
				levelInt = Integer.parseInt(levelStr);
			}
		} else if (value instanceof Number) {
			levelInt = ((Number) value).intValue();
		}
		if (levelInt == null) {
			return "";
		}
		String levelStr = "";
		if (levelInt > 0) {
			levelStr = String.valueOf(levelInt);
		} else if (levelInt == -1) {
			levelStr = localizator.getString(I18NKeys.CORE_COMMON_COLUMNS_LEVEL_OTHER);
		} else if (levelInt == -2) {
			levelStr = localizator.getString(I18NKeys.CORE_COMMON_COLUMNS_LEVEL_UNKNOWN);
		} else if (levelInt == -3) {
			levelStr = localizator.getString(I18NKeys.CORE_COMMON_COLUMNS_LEVEL_NOTEMPTY);
		}
		return levelStr;
	}

	public String buildDeviceIsNewField(Object value) {
		String result = "";
		if (value != null) {
			boolean isNew  = (Boolean) value;
			if (isNew) {
				result = localizator.getString(I18NKeys.CORE_FILTER_DEVICES_NEW);
			}
		}
		return result;
	}

	public String buildDeviceLocalField(Object value) {
		String result = "";
		if (value != null) {
			boolean local  = (Boolean) value;
			if (local) {
				result = localizator.getString(I18NKeys.CORE_COMMON_COLUMNS_LOCAL);
			}
		}
		return result;
	}

	/**
	 * Worked example: status ERROR, local true and new false give the error text, a comma, then
	 * the local text. A separator is added only when something already precedes it, so an empty
	 * status never produces a leading comma.
	 */
	public String buildDeviceSummaryField(Object value) {
		Map<String, Object> map = (Map<String, Object>) value;
		if (map == null) {
			return "";
		}
		StringBuffer result = new StringBuffer();
		String statusStr = buildDeviceStatusField(map.get("status"));
		result.append(statusStr);
		String localStr = buildDeviceLocalField(map.get("local"));
		if (!localStr.isEmpty()) {
			if (result.length() > 0) result.append(", ");
			result.append(localStr);
		}
		String newStr = buildDeviceIsNewField(map.get("new"));
		if (!newStr.isEmpty()) {
			if (result.length() > 0) result.append(", ");
			result.append(newStr);
			
		}
		return result.toString();
	}

	/**
	 * Treats the value as an I18N key and returns its localized text.
	 */
	public String buildString(Object value) {
		if (value == null) {
			return "";
		}
		String key = (String) value;
		return localizator.getString(key);
	}

	
}
