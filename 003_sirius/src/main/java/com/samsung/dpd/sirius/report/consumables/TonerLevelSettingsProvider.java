package com.samsung.dpd.sirius.report.consumables;

/**
 * Supplies the percent thresholds that classify a toner level as low or empty.
 */
public interface TonerLevelSettingsProvider {

    /**
     * Returns the percent value for the low toner level
     *
     * @return toner low percent value
     */
    long getTonerLowPercentValue();

    /**
     * Return the percent value for the toner empty level
     *
     * @return toner empty percent value
     */
    long getTonerEmptyPercentValue();

}
