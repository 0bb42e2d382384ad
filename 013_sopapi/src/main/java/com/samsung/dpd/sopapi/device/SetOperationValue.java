package com.samsung.dpd.sopapi.device;

/**
 * A value to set for a named device property.
 */
public class SetOperationValue {
    private final String name;
    private final Object value;

    public SetOperationValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
