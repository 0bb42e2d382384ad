/*
 * Plain bean for one point of the historical summary: the average page count, the number of
 * replacements, and the time bucket they fall in. Hibernate's aliasToBean transformer fills it
 * through the no-argument constructor and setters, while the factory builds chart points with the
 * three-argument constructor.
 */
package com.samsung.dpd.sirius.report.consumables.report.historical.summary;

import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;

import java.util.Calendar;

public class SummaryReplacementInfo {
    private Double averagePageCount;
    private Integer replacementNumbers;
    private Calendar time;

    /**
     * Needed by aliasToBean, which creates the bean empty and then sets each aliased property.
     */
    public SummaryReplacementInfo() {
    }

    public SummaryReplacementInfo(Double averagePageCount, Integer replacementNumbers, Calendar time) {
        this.averagePageCount = averagePageCount;
        this.replacementNumbers = replacementNumbers;
        this.time = time;
    }

    public Double getAveragePageCount() {
        return averagePageCount;
    }

    public void setAveragePageCount(Double averagePageCount) {
        this.averagePageCount = averagePageCount;
    }

    public Integer getReplacementNumbers() {
        return replacementNumbers;
    }

    public void setReplacementNumbers(Integer replacementNumbers) {
        this.replacementNumbers = replacementNumbers;
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Expects time to be set, since it is formatted through ConsumablesMisc.getDate.
        return "averagePageCount: " + averagePageCount
                + ", replacementNumbers: " + replacementNumbers
                + ", time: " + ConsumablesMisc.getDate(time.getTime());
    }
}
