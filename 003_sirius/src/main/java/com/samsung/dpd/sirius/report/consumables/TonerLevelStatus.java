package com.samsung.dpd.sirius.report.consumables;

/**
 * Toner level states, declared in order from normal through low to empty.
 */
public enum TonerLevelStatus {

    TONER_NORMAL,

    TONER_LOW,

    TONER_EMPTY,

    /**
     * Alias for ANY TONER LEVEL
     */
    TONER_ANY

}
