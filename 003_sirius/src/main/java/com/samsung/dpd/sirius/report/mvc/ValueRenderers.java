/*
 * Static helpers that turn report values into localized display text for toner colors, supply
 * units, dates, calendars and printer tray lists. All tray methods share one private renderTray
 * that appends labelled fields to a StringBuffer. renderString drops any field whose value is null
 * or empty, so missing data leaves no stray label.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.http.I18NHelper;
import com.samsung.dpd.sirius.utils.DateFormatFactory;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sopapi.attributes.InputTray;
import com.samsung.dpd.sopapi.attributes.OutputTray;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ValueRenderers {

    /**
     * Matches only the exact uppercase names CYAN, MAGENTA, YELLOW and BLACK; any other color
     * yields an empty string, and a null color throws NullPointerException.
     */
    public static String renderToner(String color, Locale locale) {
        String tonername = "";
        if(color.equals("CYAN")){
            tonername = I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_CYAN");
        } else if(color.equals("MAGENTA")){
            tonername = I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_MAGENTA");
        } else if(color.equals("YELLOW")){
            tonername = I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_YELLOW");
        } else if(color.equals("BLACK")){
            tonername = I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_BLACK");
        }
        return tonername;
    }

    public static String renderSupplyUnit(String value, Locale locale) {
        // The value is appended to a fixed key prefix, so a value V looks up
        // CORE_CONSUMABLES_SUPPLY_UNIT_V.
        return I18NHelper.localize(locale, "CORE_CONSUMABLES_SUPPLY_UNIT_"+value);
    }

    public static String renderDate(String date, Locale locale) {
        // Returns the text unchanged and ignores the locale.
        return date;
    }

    public static String renderCalendar(Calendar calendar, Locale locale) {
        return DateFormatFactory.createLocalFormat(locale).format(calendar.getTime());
    }

    public static String renderCalendar(Calendar calendar, Localizator localizator) {
        return DateFormatFactory.createLocalFormat(localizator).format(calendar.getTime());
    }

    /**
     * Tray numbers start at 1 and restart at 1 for output trays. With two input trays and no
     * output trays the result reads "<Input trays>: <Tray> 1: ... <Tray> 2: ... " followed by the
     * separator space. That space is appended even when both lists are null or empty, which gives
     * " ".
     */
    public static String renderAssets(List<InputTray> inputTrays, List<OutputTray> outputTrays, Localizator localizator) {
        StringBuffer valueSB = new StringBuffer();
        int index = 0;
        if (inputTrays != null && inputTrays.size() > 0) {
            valueSB.append(localizator.getString("CORE_ASSETS_INPUT_TRAYS"));
            valueSB.append(": ");
            for (InputTray it : inputTrays) {
                renderTray(valueSB, localizator.getString("CORE_ASSETS_TRAY") + " " + String.valueOf(index + 1), it.getDescription(), it.getName(), it.getModel(), localizator);
                valueSB.append(" ");
                index++;
            }
        }
        valueSB.append(" ");
        if (outputTrays != null && outputTrays.size() > 0) {
            valueSB.append(localizator.getString("CORE_ASSETS_OUTPUT_TRAYS"));
            valueSB.append(": ");
            index = 0;
            for (OutputTray ot : outputTrays) {
                renderTray(valueSB, localizator.getString("CORE_ASSETS_TRAY") + " " + String.valueOf(index + 1), ot.getDescription(), ot.getName(), ot.getModel(), localizator);
                valueSB.append(" ");
                index++;
            }
        }
        return valueSB.toString();
    }

    public static String renderTray(InputTray tray, Localizator localizator) {
        // A null tray gives an empty string; the label is the bare tray word with no number.
        return tray != null ? renderTray(new StringBuffer(), localizator.getString("CORE_ASSETS_TRAY"), tray.getDescription(), tray.getName(), tray.getModel(), localizator).toString() : "";
    }

    public static String renderTray(OutputTray tray, Localizator localizator) {
        return tray != null ? renderTray(new StringBuffer(), localizator.getString("CORE_ASSETS_TRAY"), tray.getDescription(), tray.getName(), tray.getModel(), localizator).toString() : "";
    }

    /**
     * A null trayLabel is skipped. The description is labelled with the same CORE_ASSETS_TRAY key
     * used for the prefix.
     */
    private static StringBuffer renderTray(StringBuffer sb, String trayLabel, String desc, String name, String model, Localizator localizator) {
        if (trayLabel != null) {
            sb.append(trayLabel);
            sb.append(": ");
        }
        renderString(sb, localizator.getString("CORE_ASSETS_TRAY"), desc);
        sb.append(" ");
        renderString(sb, localizator.getString("CORE_ASSETS_NAME"), name);
        sb.append(" ");
        renderString(sb, localizator.getString("CORE_ASSETS_MODEL"), model);
        sb.append(" ");
        return sb;
    }

    /**
     * Label and value are written only when the value is non-null and non-empty, and each pair is
     * followed by a space.
     */
    private static void renderString(StringBuffer sb, String label, String value) {
        if ((value != null) && (!value.isEmpty())) {
            sb.append(label);
            sb.append(": ");
            sb.append(value);
            sb.append(" ");
        }
    }



}
