package com.samsung.dpd.sirius.report;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.utils.DateFormatFactory;
import com.samsung.dpd.sirius.utils.Localizator;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

/**
 * JasperReport field builder implementation.
 * 
 */
public class FieldBuilder {

    private final Localizator localizator;
    private final DateFormat formatter;
    private final DateFormat bigFormatter;

    /**
     * Constructor.
     * 
     * @param localizator
     */
    public FieldBuilder(Localizator localizator) {
        this.localizator = localizator;
        // Plain Date values use the local format. Maps carrying "timeInMillis" use the big local
        // format, so the two sources can render differently.
        this.formatter = DateFormatFactory.createLocalFormat(localizator);
        this.bigFormatter = DateFormatFactory.createBigLocalFormat(localizator);
    }

    /**
     * Stringify the object.
     * 
     * @param fieldValue
     *            object to stringify
     * @return stringified object
     */
    public String buildStringField(Object fieldValue) {
        return fieldValue != null ? String.valueOf(fieldValue) : "";
    }

    /**
     * Format the object as a date. The object is a {@link Date}, a String or a
     * map holding "timeInMillis".
     * 
     * @param fieldValue
     *            object to format
     * @return formatted date
     */
    @SuppressWarnings("unchecked")
    public String buildDateField(Object fieldValue) {
        // Null becomes an empty string. Strings are returned unchanged, with no parsing or
        // reformatting.
        if (fieldValue == null) {
            return "";
        } else if (fieldValue instanceof String) {
            // time is serialized to String
            return (String) fieldValue;
        } else if (fieldValue instanceof Map) {
            // time is serialized as long
            Map<String, Object> mapValue = (Map<String, Object>) fieldValue;
            Object longTimeValue = mapValue.get("timeInMillis");
            // The "timeInMillis" entry must be a Long, since another Number type fails the cast. A
            // missing entry yields an empty string.
            return longTimeValue != null ? bigFormatter.format(new Date(
                    (Long) longTimeValue)) : ""; // it is long which is
                                                 // holding the time
        } else {
            // Any other type must be a Date, or the cast throws ClassCastException.
            return formatter.format((Date) fieldValue);
        }
    }

    /**
     * Stringify the object as a device status. The object is a
     * {@link Device.Status}.
     * 
     * @param fieldValue
     *            object to format
     * @return formatted device status
     */
    public String buildDeviceStatusField(Object fieldValue) {
        String statusString = "";
        // Any non-null value must be a Device.Status. A status not listed below gives an empty
        // string.
        Device.Status status = (Device.Status) fieldValue;
        if (status != null) {
            if (status.equals(Device.Status.NORMAL)) {
                statusString = localizator.getString(I18NKeys.CORE_COMMON_STATUS_NORMAL);
            } else if (status.equals(Device.Status.ERROR)) {
                statusString = localizator.getString(I18NKeys.CORE_COMMON_STATUS_ERROR);
            } else if (status.equals(Device.Status.WARNING)) {
                statusString = localizator.getString(I18NKeys.CORE_COMMON_STATUS_WARNING);
            } else if (status.equals(Device.Status.DISCONNECTED)) {
                statusString = localizator.getString(I18NKeys.CORE_COMMON_STATUS_DISCONNECTED);
            }
        }
        return statusString;
    }

    /**
     * Stringify the object as a device cartridge.
     * 
     * @param fieldValue
     *            object to stringify
     * @return stringified object
     */
    public String buildDeviceCartridgeField(Object fieldValue) {
        return buildStringField(fieldValue);
    }

    /**
     * Stringify the object as a device level.
     * 
     * @param fieldValue
     *            object to stringify
     * @return stringified object
     */
    public String buildDeviceLevelField(Object fieldValue) {
        // level type can be Number or String
        if (fieldValue == null) {
            return "";
        }

        String levelString = "";
        Integer levelInteger = null;
        if (fieldValue instanceof String) {
            String fieldValueStr = (String) fieldValue;
            if (!fieldValueStr.isEmpty()) {
                // A non-empty string must hold an integer, or Integer.parseInt throws
                // NumberFormatException.
                levelInteger = Integer.parseInt(fieldValueStr);
            }
        } else if (fieldValue instanceof Number) {
            // Non-integer numbers are truncated, so 2.9 becomes 2.
            levelInteger = ((Number) fieldValue).intValue();
        }

        if (levelInteger == null) {
            return "";
        }

        // Positive levels print as digits, and -1, -2 and -3 map to localized labels. Zero and any
        // other negative value give an empty string, e.g. 0 and -4 both give "".
        if (levelInteger > 0) {
            levelString = String.valueOf(levelInteger);
        } else if (levelInteger == -1) {
            levelString = localizator.getString(I18NKeys.CORE_COMMON_COLUMNS_LEVEL_OTHER);
        } else if (levelInteger == -2) {
            levelString = localizator.getString(I18NKeys.CORE_COMMON_COLUMNS_LEVEL_UNKNOWN);
        } else if (levelInteger == -3) {
            levelString = localizator.getString(I18NKeys.CORE_COMMON_COLUMNS_LEVEL_NOTEMPTY);
        }

        return levelString;
    }

    /**
     * Stringify the object as a device is new field.
     * 
     * @param fieldValue
     *            object to stringify
     * @return stringified object
     */
    public String buildDeviceIsNewField(Object fieldValue) {
        String isNewText = "";
        // The value must be a Boolean or null. Null and false both give an empty string.
        Boolean isNew = (Boolean) fieldValue;
        if (isNew != null && isNew) {
            isNewText = localizator.getString(I18NKeys.CORE_FILTER_DEVICES_NEW);
        }

        return isNewText;
    }

    /**
     * Stringify the object as a device local field.
     * 
     * @param fieldValue
     *            object to stringify
     * @return stringified object
     */
    public String buildDeviceLocalField(Object fieldValue) {
        String localText = "";
        Boolean isLocal = (Boolean) fieldValue;
        if (isLocal != null && isLocal) {
            localText = localizator.getString(I18NKeys.CORE_COMMON_COLUMNS_LOCAL);
        }
        return localText;
    }

    /**
     * Stringify the object as a device summary field.
     * 
     * @param fieldValue
     *            object to stringify
     * @return stringified object
     */
    @SuppressWarnings("unchecked")
    public String buildDeviceSummaryField(Object fieldValue) {
        // The map keys are "status", "local" and "new". Each part is shown only when it is
        // non-empty, joined by ", ".
        Map<String, Object> summary = (Map<String, Object>) fieldValue;
        if (summary == null) {
            return "";
        }

        StringBuffer summarySb = new StringBuffer();

        // status
        String status = buildDeviceStatusField(summary.get("status"));
        summarySb.append(status);

        // local
        String local = buildDeviceLocalField(summary.get("local"));
        if (!local.isEmpty()) {
            // The separator is added only after existing text. With no status but local and new
            // set, the result is "<local>, <new>" with no leading comma.
            if (summarySb.length() > 0) {
                summarySb.append(", ");
            }
            summarySb.append(local);
        }

        // is new
        String newStr = buildDeviceIsNewField(summary.get("new"));
        if (!newStr.isEmpty()) {
            if (summarySb.length() > 0) {
                summarySb.append(", ");
            }
            summarySb.append(newStr);
        }

        return summarySb.toString();
    }

}
