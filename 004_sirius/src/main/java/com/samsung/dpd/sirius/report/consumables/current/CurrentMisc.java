package com.samsung.dpd.sirius.report.consumables.current;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies;

/**
 * Provide helper methods with consumables analysis
 */
public class CurrentMisc {

    /**
     * Checks that the index lies within the device's marker supplies list.
     *
     * @param device a device to get proper marker supplies
     * @param idx index of marker supplies in the device
     * @return true - if index is not negative and less than the number of marker supplies.
     */
    public static boolean isMarkerSuppliesIndexCorrect(Device device, int idx) {
        // Call this before the other index-based methods, which index the list directly and throw
        // when idx is out of range.
        return idx >= 0 && device.getMarkerSupplies().size() > idx;
    }

    /**
     * Get marker supplies object with given index for the device
     *
     * @param device a device to get proper marker supplies object
     * @param idx index of marker supplies object in the device
     * @return marker supplies object
     */
    public static MarkerSupplies getMarkerSupplies(Device device, int idx) {
        // Does no bounds check; use isMarkerSuppliesIndexCorrect first.
        return device.getMarkerSupplies().get(idx);
    }

    /**
     * Get marker supplies type
     *
     * @param device a device to get proper marker supplies type
     * @param idx index of marker supplies object in the device
     * @return marker supplies type
     */
    public static MarkerSupplies.MarkerSuppliesType getMarkerSuppliesType(Device device, int idx) {
        return getMarkerSupplies(device, idx).getMarkerSuppliesType();
    }

    /**
     * Get given marker supplies type is toner
     *
     * @param suppliesType given marker supplies type object
     * @return boolean true if given marker supplies type is toner and false otherwise.
     */
    public static boolean isMarkerSuppliesTypeToner(MarkerSupplies.MarkerSuppliesType suppliesType) {
        return suppliesType == MarkerSupplies.MarkerSuppliesType.TONER
                || suppliesType == MarkerSupplies.MarkerSuppliesType.TONER_CARTRIDGE;
    }

    /**
     * Get given marker supplies type is drum
     *
     * @param suppliesType given marker supplies type object
     * @return boolean true if given marker supplies type is drum and false otherwise.
     */
    public static boolean isMarkerSuppliesTypeDrum(MarkerSupplies.MarkerSuppliesType suppliesType) {
        // Both OPC and DEVELOPER supplies count as drum.
        return suppliesType == MarkerSupplies.MarkerSuppliesType.OPC
                || suppliesType == MarkerSupplies.MarkerSuppliesType.DEVELOPER;
    }

    public static boolean isMarkerSuppliesTypeToner(Device device, int idx) {
        return isMarkerSuppliesTypeToner(getMarkerSuppliesType(device, idx));
    }

    public static boolean isMarkerSuppliesDrum(Device device, int idx) {
        return isMarkerSuppliesTypeDrum(getMarkerSuppliesType(device, idx));
    }

    /**
     * Any type that is neither toner nor drum, including a null type, maps to OTHER, so the result
     * is never null.
     */
    public static ConsumablesType getMarkerSuppliesConsumablesType(MarkerSupplies markerSupplies) {
        if (isMarkerSuppliesTypeToner(markerSupplies.getMarkerSuppliesType())) {
            return ConsumablesType.TONER;
        } else if (isMarkerSuppliesTypeDrum(markerSupplies.getMarkerSuppliesType())) {
            return ConsumablesType.DRUM;
        } else {
            return ConsumablesType.OTHER;
        }
    }

    public static ConsumablesType getMarkerSuppliesConsumablesType(Device device, int idx) {
        return getMarkerSuppliesConsumablesType(getMarkerSupplies(device, idx));
    }

    public static String getMarkerSuppliesDescription(Device device, int idx) {
        return getMarkerSupplies(device, idx).getMarkerSuppliesDescription();
    }

    public static boolean isConsumablesTypeToner(ConsumablesType consumablesType) {
        // A null type gives false.
        return consumablesType != null  && consumablesType == ConsumablesType.TONER;
    }

    public static boolean isConsumablesTypeDrum(ConsumablesType consumablesType) {
        return consumablesType != null && consumablesType == ConsumablesType.DRUM;
    }

    /**
     * Only TONER and DRUM are supported; OTHER and null are not.
     */
    public static boolean isConsumablesTypeSupported(ConsumablesType consumablesType) {
        return isConsumablesTypeToner(consumablesType) || isConsumablesTypeDrum(consumablesType);
    }

    /**
     * Matching ignores case, so "Toner" and "TONER" both give TONER. Null or any other text gives
     * null, which getConsumablesTypeStringId treats as the "all" key.
     */
    public static ConsumablesType getConsumablesType(String sValue) {
        ConsumablesType consumablesType = null;
        if (sValue == null ) {
            return consumablesType;
        }

        if (sValue.toLowerCase().equals("toner") ) {
            consumablesType = ConsumablesType.TONER;
        } else if (sValue.toLowerCase().equals("drum") ) {
            consumablesType = ConsumablesType.DRUM;
        }

        return consumablesType;
    }

    /**
     * Unlike getConsumablesType, null or unrecognised text gives ALL rather than null. Matching
     * ignores case.
     */
    public static ConsumablesState getConsumablesState(String sValue) {
        ConsumablesState consumablesState = ConsumablesState.ALL;
        if (sValue == null ) {
            return consumablesState;
        }

        if (sValue.toLowerCase().equals("normal") ) {
            consumablesState = ConsumablesState.NORMAL;
        } else if (sValue.toLowerCase().equals("low") ) {
            consumablesState = ConsumablesState.LOW;
        } else if (sValue.toLowerCase().equals("empty") ) {
            consumablesState = ConsumablesState.EMPTY;
        }

        return consumablesState;
    }

    /**
     * Null and any type other than TONER or DRUM, such as OTHER, give the "all" key.
     */
    public static Enum getConsumablesTypeStringId(ConsumablesType consumablesType) {
        Enum stringId = I18NKeys.CORE_CONSUMABLES_TYPE_ALL;
        if (consumablesType == null) {
            stringId= I18NKeys.CORE_CONSUMABLES_TYPE_ALL;
        } else if (consumablesType.equals(ConsumablesType.TONER)) {
            stringId= I18NKeys.CORE_CONSUMABLES_TYPE_TONER;
        } else if (consumablesType.equals(ConsumablesType.DRUM)) {
            stringId= I18NKeys.CORE_CONSUMABLES_TYPE_DRUM;
        }

        return stringId;
    }

    /**
     * Null, ALL and any state other than NORMAL, LOW or EMPTY give the "all" key.
     */
    public static Enum getConsumablesStateStringId(ConsumablesState consumablesState) {
        Enum stringId= I18NKeys.CORE_CONSUMABLES_REPORT_TYPE_ALL;
        if (consumablesState == null) {
            stringId= I18NKeys.CORE_CONSUMABLES_REPORT_TYPE_ALL;
        } else if (consumablesState.equals(ConsumablesState.NORMAL)) {
            stringId= I18NKeys.CORE_CONSUMABLES_REPORT_TYPE_NORMAL;
        } else if (consumablesState.equals(ConsumablesState.LOW)) {
            stringId= I18NKeys.CORE_CONSUMABLES_REPORT_TYPE_LOW;
        } else if (consumablesState.equals(ConsumablesState.EMPTY)) {
            stringId= I18NKeys.CORE_CONSUMABLES_REPORT_TYPE_EMPTY;
        }

        return stringId;
    }
}
