/*
 * Historical toner record extended with the page count between toner install and replacement. The
 * day and month record classes add their period on top of it.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import com.samsung.dpd.sirius.report.consumables.aggregate.historical.TonerHistoricalRecord;

public class TonerLifeCycleRecord extends TonerHistoricalRecord {
    private Long pageCountFromInstallToReplacement;

    public Long getPageCountFromInstallToReplacement() {
        return pageCountFromInstallToReplacement;
    }

    public void setPageCountFromInstallToReplacement(
            Long pPageCountFromInstallToReplacement) {
        pageCountFromInstallToReplacement = pPageCountFromInstallToReplacement;
    }

}
