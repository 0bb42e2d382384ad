package com.samsung.dpd.sirius.report.consumables.current;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies;

/**
 * Static helpers that map a device's marker supplies and request text to consumables types, states
 * and string ids.
 */
public class CurrentMisc {

    /* 
     * Checks correct marker supplies index.
     * 
     * @param device
     * @param markerSuppliesIndex
     * @return true if correct.
     */
    public static boolean isMarkerSuppliesIndexCorrect(final Device device, final int markerSuppliesIndex) {
        // Bounds check for the index used by the getters below. With 3 supplies, only 0, 1 and 2
        // pass. The device and its supplies must not be null.
        return (markerSuppliesIndex >= 0) && (device.getMarkerSupplies().size() > markerSuppliesIndex);
    }

    /* 
     * Returns marker supplies.
     * 
     * @param device
     * @param markerSuppliesIndex
     * @return marker supplies
     */
    public static MarkerSupplies getMarkerSupplies(final Device device, final int markerSuppliesIndex) {
        // The index is not checked here. Call isMarkerSuppliesIndexCorrect first when the index
        // comes from outside.
        return device.getMarkerSupplies().get(markerSuppliesIndex);
    }
    
    /* 
     * Returns marker supplies type.
     * 
     * @param device
     * @param markerSuppliesIndex
     * @return marker supplies type.
     */
    public static MarkerSupplies.MarkerSuppliesType getMarkerSuppliesType(final Device device, final int markerSuppliesIndex) {
        return getMarkerSupplies(device, markerSuppliesIndex).getMarkerSuppliesType();
    }
    
    /* 
     * Checks that marker supplies type is a toner.
     * 
     * @param markerSuppliesType marker supplies type.
     * @return true if toner else false.
     */
    public static boolean isMarkerSuppliesTypeToner(final MarkerSupplies.MarkerSuppliesType markerSuppliesType) {
        // Both TONER and TONER_CARTRIDGE count as toner. A null type gives false.
        return ((markerSuppliesType == MarkerSupplies.MarkerSuppliesType.TONER)
            || (markerSuppliesType == MarkerSupplies.MarkerSuppliesType.TONER_CARTRIDGE)) ? true : false;
    }
    
    /* 
     * Checks that marker supplies type is a drum.
     * 
     * @param markerSuppliesType marker supplies type.
     * @return true if drum else false.
     */
    public static boolean isMarkerSuppliesTypeDrum(final MarkerSupplies.MarkerSuppliesType markerSuppliesType) {
        // Only OPC counts as a drum. A null type gives false.
        return (markerSuppliesType == MarkerSupplies.MarkerSuppliesType.OPC) ? true : false;
    }

    /* 
     * Checks that marker supplies type is a toner.
     * 
     * @param device
     * @param markerSuppliesIndex marker supplies index.
     * @return true if toner else false.
     */
    public static boolean isMarkerSuppliesTypeToner(final Device device, final int markerSuppliesIndex) {
        // Same index rules as getMarkerSupplies.
        return isMarkerSuppliesTypeToner(getMarkerSuppliesType(device, markerSuppliesIndex));
    }
    
    /* 
     * Checks that marker supplies type is a drum.
     * 
     * @param device
     * @param markerSuppliesIndex marker supplies index.
     * @return true if drum else false.
     */
    public static boolean isMarkerSuppliesDrum(final Device device, final int markerSuppliesIndex) {
        return isMarkerSuppliesTypeDrum(getMarkerSuppliesType(device, markerSuppliesIndex));
    }

    /* 
     * @param markerSupplies
     * @return consumables type of specified marker supplies.
     */
    public static ConsumablesType getMarkerSuppliesConsumablesType(final MarkerSupplies markerSupplies) {
        // Starts as OTHER and is changed only for toner or drum types. The two tests never both
        // match, so their order does not change the result.
        ConsumablesType consumablesType = ConsumablesType.OTHER;
        if (isMarkerSuppliesTypeToner(markerSupplies.getMarkerSuppliesType())) {
            consumablesType = ConsumablesType.TONER;
        } else if (isMarkerSuppliesTypeDrum(markerSupplies.getMarkerSuppliesType())) {
            consumablesType = ConsumablesType.DRUM;
        }
        return consumablesType;
    }

    /* 
     * @param device.
     * @param markerSuppliesIndex marker supplies index
     * @return consumables type of specified marker supplies.
     */
    public static ConsumablesType getMarkerSuppliesConsumablesType(final Device device, final int markerSuppliesIndex) {
        return getMarkerSuppliesConsumablesType(CurrentMisc.getMarkerSupplies(device, markerSuppliesIndex));
    }

    /* 
     * Gets text description of consumables.
     * 
     * @param device.
     * @param markerSuppliesIndex marker supplies index
     * @return consumables description.
     */
    public static String getMarkerSuppliesDescription(final Device device, final int markerSuppliesIndex) {
        return getMarkerSupplies(device, markerSuppliesIndex).getMarkerSuppliesDescription();
    }
    
    /* 
     * Toner correct.
     * 
     * @param consumablesType consumables type.
     * @return true if correct.
     */
    public static boolean isConsumablesTypeToner(final ConsumablesType consumablesType) {
        // Null-safe: a null type gives false instead of throwing.
        return (consumablesType != null) ? consumablesType.equals(ConsumablesType.TONER) : false;
    }
    
    /* 
     * Drum correct.
     * 
     * @param consumablesType consumables type.
     * @return true if correct.
     */
    public static boolean isConsumablesTypeDrum(final ConsumablesType consumablesType) {
        return (consumablesType != null) ? consumablesType.equals(ConsumablesType.DRUM) : false;
    }
    
    /* 
     * Checks correct consumable type.
     * 
     * @param consumablesType consumables type.
     * @return true if correct.
     */
    public static boolean isConsumablesTypeSupported(final ConsumablesType consumablesType) {
        // Only TONER and DRUM are supported. OTHER and null give false.
        return isConsumablesTypeToner(consumablesType) || isConsumablesTypeDrum(consumablesType);
    }
    
    /* 
     * Converts text report type to consumable type.
     * 
     * @param reportType consumable type in text format.
     * @return correct consumable type or null otherwise
     */
    public static ConsumablesType getConsumablesType(final String reportType) {
        ConsumablesType consumablesType = null;
        // Null text gives null, not an exception.
        if (reportType == null) {
            return consumablesType;
        }
        // The match ignores case but must be exact. "Toner" gives TONER, while " toner", "other"
        // or "all" give null.
        if (reportType.toLowerCase().equals("toner")) {
            consumablesType = ConsumablesType.TONER;
        } else if (reportType.toLowerCase().equals("drum")) {
            consumablesType = ConsumablesType.DRUM;
        }
        return consumablesType;
    }
    
    /* 
     * Converts text consumables state to consumables state.
     * 
     * @param consumablesState state consumables in text format.
     * @return correct consumables state or ALL otherwise
     */
    public static ConsumablesState getConsumablesState(
    		final String consumablesState) {
    	// Unlike getConsumablesType, null or unrecognized text gives ALL, not null. The text "all"
    	// also gives ALL through this default.
    	ConsumablesState gotConsumablesState = ConsumablesState.ALL;
        if (consumablesState == null) {
            return gotConsumablesState;
        }
        
        if (consumablesState.toLowerCase().equals("normal")) {
        	gotConsumablesState = ConsumablesState.NORMAL;
        } else if (consumablesState.toLowerCase().equals("low")) {
        	gotConsumablesState = ConsumablesState.LOW;
        } else if (consumablesState.toLowerCase().equals("empty")) {
        	gotConsumablesState = ConsumablesState.EMPTY;
        }
        return gotConsumablesState;
    }
    
    /* 
     * Gets string id for consumables type.
     * 
     * @param consumablesType by which to get string id.
     * @return string id, the "all" id for null or unknown type
     */
    public static Enum getConsumablesTypeStringId(
            final ConsumablesType consumablesType) {
        // Both null and OTHER end with the "all" key.
        Enum stringId = I18NKeys.CORE_CONSUMABLES_TYPE_ALL;
        
        if (consumablesType == null) {
            stringId = I18NKeys.CORE_CONSUMABLES_TYPE_ALL;
        } else if (consumablesType.equals(ConsumablesType.TONER)) {
            stringId = I18NKeys.CORE_CONSUMABLES_TYPE_TONER;
        } else if (consumablesType.equals(ConsumablesType.DRUM)) {
            stringId = I18NKeys.CORE_CONSUMABLES_TYPE_DRUM; 
        }

        return stringId;
    }

    /* 
     * Gets string id for consumables state.
     * 
     * @param consumablesState which to get string id.
     * @return string id, the "all" id for null or unknown state
     */
    public static Enum getConsumablesStateStringId(
            final ConsumablesState consumablesState) {
        // State keys come from the CORE_CONSUMABLES_REPORT_TYPE_ group, not the
        // CORE_CONSUMABLES_TYPE_ group used for types. Null and ALL give the "all" key.
        Enum stringId = I18NKeys.CORE_CONSUMABLES_REPORT_TYPE_ALL;
        
        if (consumablesState == null) {
            stringId = I18NKeys.CORE_CONSUMABLES_REPORT_TYPE_ALL;
        } else if (consumablesState.equals(ConsumablesState.NORMAL)) {
            stringId = I18NKeys.CORE_CONSUMABLES_REPORT_TYPE_NORMAL;
        } else if (consumablesState.equals(ConsumablesState.LOW)) {
            stringId = I18NKeys.CORE_CONSUMABLES_REPORT_TYPE_LOW; 
        } else if (consumablesState.equals(ConsumablesState.EMPTY)) {
            stringId = I18NKeys.CORE_CONSUMABLES_REPORT_TYPE_EMPTY; 
        }

        return stringId;
    }
}
