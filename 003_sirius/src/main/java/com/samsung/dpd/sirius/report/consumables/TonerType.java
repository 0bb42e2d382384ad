package com.samsung.dpd.sirius.report.consumables;

/**
 * Defines the type that represents a specific toner color.
 */
public enum TonerType {
    /**
     * CYAN, MAGENTA, YELLOW and BLACK are colors. ALL is not a single color.
     */
    CYAN,
    MAGENTA,
    YELLOW,
    BLACK,
    ALL;
}
