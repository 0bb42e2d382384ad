/*
 * Holds one output-tray row and compares trays by value: equals and hashCode both use the same
 * seven fields, so two trays read with the same attributes are equal and hash alike. Because the
 * check is instanceof, a subclass instance can be equal to a plain OutputTray.
 */
package com.samsung.dpd.sopapi.attributes;

import java.util.Objects;

/**
 * A row of the prtOutputTable.
 */
public class OutputTray {
    public enum Type { OTHER, UNKNOWN, REMOVABLE_BIN, UNREMOVABLE_BIN, CONTINUOUS_ROLL_DEVICE, MAIL_BOX, CONTINUOUS_FAN_FOLD }

    private Type type;
    private Integer maxCapacity;
    private Integer remainingCapacity;
    private String name;
    private String model;
    private String serialNumber;
    private String description;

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

    public Integer getRemainingCapacity() {
        return remainingCapacity;
    }

    public void setRemainingCapacity(Integer remainingCapacity) {
        this.remainingCapacity = remainingCapacity;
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

    @Override
    public int hashCode() {
        // Objects.hash covers the same seven fields equals checks, so equal trays get equal hash
        // codes; null fields hash as 0. Every field has a setter, so a tray changed after it was
        // put in a hash set or map is no longer found there.
        return Objects.hash(type, maxCapacity, remainingCapacity, name, model, serialNumber, description);
    }

    /** the same attributes, as InputTray compares them (a tray read from the device is a subclass) */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before any cast; it is true
        // for subclasses, so symmetry holds only while a subclass keeps this equals.
        if (!(obj instanceof OutputTray)) {
            return false;
        }
        OutputTray other = (OutputTray) obj;
        // Objects.equals counts two nulls as equal, so two trays that both lack, say, a serial
        // number still match.
        return Objects.equals(type, other.type) && Objects.equals(maxCapacity, other.maxCapacity)
                && Objects.equals(remainingCapacity, other.remainingCapacity) && Objects.equals(name, other.name)
                && Objects.equals(model, other.model) && Objects.equals(serialNumber, other.serialNumber)
                && Objects.equals(description, other.description);
    }
}
