/*
 * Supplies fixed thresholds: 10 percent for toner low and 5 for empty, with nothing configurable.
 */
package com.samsung.dpd.sirius.report.consumables;

public class TonerLevelSettingsProviderImpl implements TonerLevelSettingsProvider {


    @Override
    public long getTonerLowPercentValue() {
        return 10;
    }

    @Override
    public long getTonerEmptyPercentValue() {
        return 5;
    }

}
