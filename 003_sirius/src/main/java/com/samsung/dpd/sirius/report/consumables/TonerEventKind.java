/*
 * Kinds of toner events: low, empty and change.
 */
package com.samsung.dpd.sirius.report.consumables;

public enum TonerEventKind {
    TONER_LOW,
    TONER_EMPTY,
    TONER_CHANGE
}
