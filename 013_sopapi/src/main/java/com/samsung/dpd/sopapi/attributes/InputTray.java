/*
 * Describes one input tray: its kind and capacity unit from fixed enums, two numeric levels, a
 * status object and several text labels, with value equality over all eleven fields. hashCode and
 * equals read the same fields, so equal trays get equal hashes as long as SubUnitStatus keeps its
 * own equals and hashCode consistent. There is no validation or derived state; every field starts
 * as null, and the setters may be called in any order.
 */
package com.samsung.dpd.sopapi.attributes;

public class InputTray {
    public enum Type { OTHER, UNKNOWN, SHEET_FEED_AUTO_REMOVABLE_TRAY, SHEET_FEED_AUTO_NON_REMOVABLE_TRAY, SHEET_FEED_MANUAL, CONTINUOUS_ROLL, CONTINUOUS_FAN_FOLD }
    /**
     * This enum is a separate type from FinisherSupplies.FinisherSuppliesSupplyUnit; constants
     * that share a name still belong to different types and cannot be assigned across.
     */
    public enum CapacityUnit { OTHER, UNKNOWN, TEN_THOUSANDTHS_OF_INCHES, MICROMETERS, SHEETS, FEET, METERS, ITEMS, PERCENT }

    private Type type;
    /**
     * No range rule ties currentLevel to maxCapacity, and either one may be null.
     */
    private Integer maxCapacity;
    private Integer currentLevel;
    private String mediaName;
    private String name;
    private String model;
    private String serialNumber;
    private String description;
    private String mediaType;
    /**
     * status is the only field whose class is not defined here, so equality and hashing of trays
     * rely on its equals and hashCode.
     */
    private SubUnitStatus status;
    private CapacityUnit capacityUnit;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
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

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public SubUnitStatus getStatus() {
        return status;
    }

    public void setStatus(SubUnitStatus status) {
        this.status = status;
    }

    public CapacityUnit getCapacityUnit() {
        return capacityUnit;
    }

    public void setCapacityUnit(CapacityUnit capacityUnit) {
        this.capacityUnit = capacityUnit;
    }

    /**
     * Starts from 1, and for each field multiplies by 31 before adding that field's hash, or 0 for
     * null. With all eleven fields null the result is 31 to the eleventh power, which exceeds int
     * range and wraps. Fields are folded in alphabetical order, and moving one changes every hash
     * produced.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((capacityUnit == null) ? 0 : capacityUnit.hashCode());
        result = prime * result + ((currentLevel == null) ? 0 : currentLevel.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((maxCapacity == null) ? 0 : maxCapacity.hashCode());
        result = prime * result + ((mediaName == null) ? 0 : mediaName.hashCode());
        result = prime * result + ((mediaType == null) ? 0 : mediaType.hashCode());
        result = prime * result + ((model == null) ? 0 : model.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((serialNumber == null) ? 0 : serialNumber.hashCode());
        result = prime * result + ((status == null) ? 0 : status.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    /**
     * Walks the same eleven fields as hashCode. For each field, two nulls count as equal, a single
     * null fails, and otherwise equals decides; the first mismatch returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Any extra state a subclass adds is not compared, so a subclass instance equals a plain
        // InputTray whenever these eleven fields match.
        if (!(obj instanceof InputTray)) // a tray read from the device is a subclass (TableHandler)
            return false;
        InputTray other = (InputTray) obj;
        // Calling equals on an enum here behaves the same as ==, since each constant has only one
        // instance.
        if (capacityUnit == null) {
            if (other.capacityUnit != null)
                return false;
        } else if (!capacityUnit.equals(other.capacityUnit))
            return false;
        if (currentLevel == null) {
            if (other.currentLevel != null)
                return false;
        } else if (!currentLevel.equals(other.currentLevel))
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (maxCapacity == null) {
            if (other.maxCapacity != null)
                return false;
        } else if (!maxCapacity.equals(other.maxCapacity))
            return false;
        if (mediaName == null) {
            if (other.mediaName != null)
                return false;
        } else if (!mediaName.equals(other.mediaName))
            return false;
        if (mediaType == null) {
            if (other.mediaType != null)
                return false;
        } else if (!mediaType.equals(other.mediaType))
            return false;
        if (model == null) {
            if (other.model != null)
                return false;
        } else if (!model.equals(other.model))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (serialNumber == null) {
            if (other.serialNumber != null)
                return false;
        } else if (!serialNumber.equals(other.serialNumber))
            return false;
        // status.equals is whatever SubUnitStatus defines. If that class only inherits
        // Object.equals, two trays match here only when they share the same status object.
        if (status == null) {
            if (other.status != null)
                return false;
        } else if (!status.equals(other.status))
            return false;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        return true;
    }
}
