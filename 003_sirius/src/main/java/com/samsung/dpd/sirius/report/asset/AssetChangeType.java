package com.samsung.dpd.sirius.report.asset;

/**
 * This enum contains all possible change types of printer assets
 */
public enum AssetChangeType {
    /**
     * Input types set only the aggregate's input tray; output types set only its output tray.
     */
    INPUT_TRAY_ADDED,
    INPUT_TRAY_REMOVED,
    OUTPUT_TRAY_ADDED,
    OUTPUT_TRAY_REMOVED
}
