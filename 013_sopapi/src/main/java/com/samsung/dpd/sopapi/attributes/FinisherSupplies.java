/*
 * Carries one finisher supply record: two indexes, a kind and a class drawn from fixed enums, a
 * unit, two numeric levels and free-text labels, each behind a plain getter and setter. No value
 * is checked or derived, and every field starts as null. The class defines no equals or hashCode,
 * so two records compare equal only when they are the same object.
 */
package com.samsung.dpd.sopapi.attributes;

public class FinisherSupplies {
    public enum FinisherSuppliesClass { OTHER, SUPPLY_THAT_IS_CONSUMED, RECEPTACLE_THAT_IS_FILLED }
    public enum FinisherSuppliesType {
        OTHER, UNKNOWN, TONER, WASTE_TONER, INK, INK_CARTRIDGE, INK_RIBBON,
        WASTE_INK, OPC, DEVELOPER, FUSER_OIL, SOLID_WAX, RIBBON_WAX, WASTE_WAX,
        FUSER, CORONA_WIRE, FUSER_OIL_WICK, CLEANER_UNIT, FUSER_CLEANING_PAD,
        TRANSFER_UNIT, TONER_CARTRIDGE, FUSER_OILER, WATER, WASTE_WATER,
        GLUE_WATER_ADDITIVE, WASTE_PAPER, BINDING_SUPPLY, BANDING_SUPPLY,
        STITCHING_WIRE, SHRINK_WRAP, PAPER_WRAP, STAPLES, INSERTS, COVERS
    }
    /**
     * Constant names are used exactly as spelled, such as HUNDRETHS_OF_FLUID_OUNCES, so any lookup
     * by name must match that spelling. This enum is a separate type from InputTray.CapacityUnit,
     * although some constant names repeat.
     */
    public enum FinisherSuppliesSupplyUnit {
        OTHER, UNKNOWN, TEN_THOUSANDTHS_OF_INCHES, MICROMETERS, IMPRESSIONS, SHEETS, HOURS, THOUSANDTHS_OF_OUNCES,
        TENTHS_OF_GRAMS, HUNDRETHS_OF_FLUID_OUNCES, TENTHS_OF_MILLILITERS, FEET, METERS, ITEMS, PERCENT
    }

    /**
     * Two separate Integer indexes are kept; the code sets and reads them independently and ties
     * neither to the other.
     */
    private Integer index;
    private Integer finisherIndex;
    private FinisherSuppliesClass finisherSuppliesClass;
    private FinisherSuppliesType finisherSuppliesType;
    private String description;
    private FinisherSuppliesSupplyUnit unit;
    /**
     * Neither count is checked against the other, so currentLevel may be null, negative or above
     * maxCapacity if a caller sets it that way.
     */
    private Integer maxCapacity;
    private Integer currentLevel;
    private String colorName;

    public FinisherSuppliesType getFinisherSuppliesType() {
        return finisherSuppliesType;
    }

    public void setFinisherSuppliesType(FinisherSuppliesType finisherSuppliesType) {
        this.finisherSuppliesType = finisherSuppliesType;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getFinisherIndex() {
        return finisherIndex;
    }

    public void setFinisherIndex(Integer finisherIndex) {
        this.finisherIndex = finisherIndex;
    }

    public FinisherSuppliesClass getFinisherSuppliesClass() {
        return finisherSuppliesClass;
    }

    public void setFinisherSuppliesClass(FinisherSuppliesClass finisherSuppliesClass) {
        this.finisherSuppliesClass = finisherSuppliesClass;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public FinisherSuppliesSupplyUnit getUnit() {
        return unit;
    }

    public void setUnit(FinisherSuppliesSupplyUnit unit) {
        this.unit = unit;
    }

    public Integer getMaxCapacity() {
        return maxCapacity;
    }

    public void setMaxCapacity(Integer maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public Integer getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(Integer currentLevel) {
        this.currentLevel = currentLevel;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }
}
