/*
 * Per-device report row that extends DeviceInfo with the average page count per toner and the
 * number of replacements.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import com.samsung.dpd.sirius.report.consumables.DeviceInfo;

public class DeviceTonerReplacementsReport extends DeviceInfo {
    private Double averagePageCount;
    private Integer replacementNumbers;

    public Double getAveragePageCount() {
        return averagePageCount;
    }

    public void setAveragePageCount(Double pAveragePageCount) {
        averagePageCount = pAveragePageCount;
    }

    public Integer getReplacementNumbers() {
        return replacementNumbers;
    }

    public void setReplacementNumbers(Integer pReplacementNumbers) {
        replacementNumbers = pReplacementNumbers;
    }

    /********** Override ************/

    @Override
    public String toString() {
        // String.valueOf prints "null" for unset fields instead of throwing, so the row can be
        // logged before it is filled.
        return super.toString() + ", averagePageCount: " + String.valueOf(averagePageCount) + ", replacementNumbers: " + String.valueOf(replacementNumbers);
    }
}
