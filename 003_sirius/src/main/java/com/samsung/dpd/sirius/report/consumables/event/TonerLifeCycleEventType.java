package com.samsung.dpd.sirius.report.consumables.event;

/**
 * Toner life cycle stages; the middle three follow install, low, then empty.
 */
public enum TonerLifeCycleEventType {
    // Toner never was in the printer and detected for the first time. Normally should not happen.
    // Usually occurs when a printer was pre-installed before archiving is started.
    TONER_UNKNOWN,
    TONER_INSTALL,
    TONER_LOW,
    TONER_EMPTY,
    // When electronically removed and reinstalled
    TONER_REINSTALL
}
