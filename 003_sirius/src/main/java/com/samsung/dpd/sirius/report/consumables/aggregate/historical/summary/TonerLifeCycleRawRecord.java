/*
 * Raw historical toner record extended with the number of pages printed between a toner's install
 * and its replacement. The summary repository averages this property per device and skips rows
 * where it is null.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import com.samsung.dpd.sirius.report.consumables.aggregate.historical.TonerHistoricalRawRecord;

public class TonerLifeCycleRawRecord extends TonerHistoricalRawRecord {
    private Long pageCountFromInstallToReplacement;

    public Long getPageCountFromInstallToReplacement() {
        return pageCountFromInstallToReplacement;
    }

    public void setPageCountFromInstallToReplacement(
            Long pPageCountFromInstallToReplacement) {
        pageCountFromInstallToReplacement = pPageCountFromInstallToReplacement;
    }
}
