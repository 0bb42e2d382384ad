package com.samsung.dpd.sirius.report.analysis;

/**
 * The field a list is sorted by, its direction, and the mode of the sort (e.g. the toner color of a toner column)
 */
public class FieldOrder {

    public enum Direction {
        ASC, DESC
    }

    private final String fieldName;
    private final Direction direction;
    private final String mode;

    public FieldOrder(String fieldName, Direction direction, String mode) {
        this.fieldName = fieldName;
        this.direction = direction;
        this.mode = mode;
    }

    /**
     * @return the order of the sort parameters of a request ("ASC" unless the direction is "DESC"), or null when no
     *         field is named
     */
    public static FieldOrder create(String direction, String fieldName, String mode) {
        if (fieldName == null || fieldName.length() == 0) {
            return null;
        }
        return new FieldOrder(fieldName, "DESC".equalsIgnoreCase(direction) ? Direction.DESC : Direction.ASC, mode);
    }

    public String getFieldName() {
        return fieldName;
    }

    public Direction getDirection() {
        return direction;
    }

    public String getMode() {
        return mode;
    }

    public boolean isAscending() {
        return direction == Direction.ASC;
    }
}
