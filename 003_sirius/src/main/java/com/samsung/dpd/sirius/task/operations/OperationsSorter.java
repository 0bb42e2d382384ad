/*
 * Immutable pair read by the repository; a null field or one the repository does not list falls
 * back to its default order.
 */
package com.samsung.dpd.sirius.task.operations;

/**
 * Orders operations by a field, "asc" or "desc".
 */
public class OperationsSorter {

    private final String field;

    private final String direction;

    public OperationsSorter(String field, String direction) {
        this.field = field;
        this.direction = direction;
    }

    public String getField() {
        return field;
    }

    public String getDirection() {
        return direction;
    }
}
