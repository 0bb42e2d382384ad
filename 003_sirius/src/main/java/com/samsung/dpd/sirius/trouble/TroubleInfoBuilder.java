/*
 * Turns a trouble's marker-supply reference into a short localized text made of a color label and
 * a cartridge name. Each method checks that the instance points at a supply (index zero or above)
 * with a matching reason, walks the device's supply collection to the element at that index, and
 * builds the text from translated keys. The buildTroubleInfo overloads store the text on the
 * instance through setTroubleInfo, while getTroubleInfo returns it. An empty string results
 * whenever no supply matches or the supply has no color.
 */
package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sirius.http.I18NHelper;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies;

import java.util.List;
import java.util.Locale;

public class TroubleInfoBuilder {

    /**
     * Accepts both MARKER_SUPPLIES and CUSTOM_LEVELS, and only this overload appends the fill
     * percentage. A negative index skips the reason check through the short-circuit, and info
     * stays empty.
     */
    public static void buildTroubleInfo(TroubleInstance troubleInstance, Locale locale){
        String info = "";
        if (troubleInstance.getMarkerSuppliesIndex() >= 0 && (troubleInstance.getTroubleReason().equals("MARKER_SUPPLIES") || troubleInstance.getTroubleReason().equals("CUSTOM_LEVELS"))) {
            int index = troubleInstance.getMarkerSuppliesIndex();
            int counter = 0;
            for (Object o : troubleInstance.getDevice().getMarkerSupplies()) {
                // The post-increment compares before counting up, so index 0 selects the first
                // supply; an index past the end matches nothing and leaves info empty.
                if (counter++ == index) {
                    MarkerSupplies markerSupplies = (MarkerSupplies)o;                    
                    if (markerSupplies.getColor() != null) {
                        info = I18NHelper.localize(locale, "CORE_FILTER_DEVICES_COLOR")+":";
                        // Colors are compared after lower-casing, so case does not matter; any
                        // other color adds no cartridge name, and the text goes straight from the
                        // color label to the level part.
                        if (markerSupplies.getColor().toLowerCase().equals("cyan")) {
                            info += I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_CYAN");
                        } else if (markerSupplies.getColor().toLowerCase().equals("magenta")) {
                            info += I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_MAGENTA");
                        } else if (markerSupplies.getColor().toLowerCase().equals("yellow")) {
                            info += I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_YELLOW");
                        } else if (markerSupplies.getColor().toLowerCase().equals("black")) {
                            info += I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_BLACK");
                        }
                        info += ", " + I18NHelper.localize(locale, "CORE_SETTINGS_TROUBLE_LEVEL")+":";
                        // Level as a percentage of capacity, truncated toward zero by the int
                        // cast: level 1 of capacity 3 gives 33.33, shown as 33%.
                        info += (int)(100.0*markerSupplies.getMarkerSuppliesLevel().doubleValue()/markerSupplies.getMarkerSuppliesMaxCapacity().doubleValue())+"%";
                    }
                    // Stops at the matched supply; later entries are never read.
                    break;
                }
            }
        }
        troubleInstance.setTroubleInfo(info);
    }

    /**
     * Same lookup as the Locale overload but only for MARKER_SUPPLIES, translated through the
     * given localizator, and without the level part.
     */
    public static void buildTroubleInfo(TroubleInstance troubleInstance, Localizator localizator){
        String info = "";
        if (troubleInstance.getMarkerSuppliesIndex() >= 0 && troubleInstance.getTroubleReason().equals("MARKER_SUPPLIES")) {
            int index = troubleInstance.getMarkerSuppliesIndex();
            int counter = 0;
            for (Object o : troubleInstance.getDevice().getMarkerSupplies()) {
                if (counter++ == index) {
                    MarkerSupplies markerSupplies = (MarkerSupplies)o;
                    if (markerSupplies.getColor() != null) {
                        info = localizator.getString("CORE_FILTER_DEVICES_COLOR")+":";
                        if (markerSupplies.getColor().toLowerCase().equals("cyan")) {
                            info += localizator.getString("CORE_COMMON_CARTRIDGE_CYAN");
                        } else if (markerSupplies.getColor().toLowerCase().equals("magenta")) {
                            info += localizator.getString("CORE_COMMON_CARTRIDGE_MAGENTA");
                        } else if (markerSupplies.getColor().toLowerCase().equals("yellow")) {
                            info += localizator.getString("CORE_COMMON_CARTRIDGE_YELLOW");
                        } else if (markerSupplies.getColor().toLowerCase().equals("black")) {
                            info += localizator.getString("CORE_COMMON_CARTRIDGE_BLACK");
                        }
                    }
                    break;
                }
            }
        }
        troubleInstance.setTroubleInfo(info);
    }

    /**
     * Covers only MARKER_SUPPLIES and omits the level.
     */
    public static String getTroubleInfo(TroubleInstance troubleInstance, Locale locale){
        String info = "";
        if (troubleInstance.getMarkerSuppliesIndex() >= 0 && troubleInstance.getTroubleReason().equals("MARKER_SUPPLIES")) {
            int index = troubleInstance.getMarkerSuppliesIndex();
            int counter = 0;
            for (Object o : troubleInstance.getDevice().getMarkerSupplies()) {
                if (counter++ == index) {
                    MarkerSupplies markerSupplies = (MarkerSupplies)o;
                    if (markerSupplies.getColor() != null) {
                        info = I18NHelper.localize(locale, "CORE_FILTER_DEVICES_COLOR")+":";
                        if (markerSupplies.getColor().toLowerCase().equals("cyan")) {
                            // Cyan, magenta and yellow return here with the cartridge name; black
                            // appends its name and leaves through the break and the final return,
                            // while an unknown color returns the label alone.
                            return info + I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_CYAN");
                        } else if (markerSupplies.getColor().toLowerCase().equals("magenta")) {
                            return info + I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_MAGENTA");
                        } else if (markerSupplies.getColor().toLowerCase().equals("yellow")) {
                            return info + I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_YELLOW");
                        } else if (markerSupplies.getColor().toLowerCase().equals("black")) {
                            info += I18NHelper.localize(locale, "CORE_COMMON_CARTRIDGE_BLACK");
                        }
                    }
                    break;
                }
            }
        }
        return info;
    }

}
