/*
 * Bean for one chart point of the proactive details report: how many replacements are expected on
 * a given date. Hibernate's aliasToBean fills it through the no-argument constructor and setters,
 * while the factory uses the two-argument constructor.
 */
package com.samsung.dpd.sirius.report.consumables.report.proactive.details;

import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;

import java.util.Calendar;

public class ExpectedReplacementInfo {
    private Integer replacementNumbers;
    private Calendar time;

    /**
     * Both fields stay null until the transformer's setters run.
     */
    public ExpectedReplacementInfo() {
        this(null, null);
    }

    public ExpectedReplacementInfo(Integer replacementNumbers, Calendar time) {
        this.replacementNumbers = replacementNumbers;
        this.time = time;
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
        return "replacementNumbers: " + replacementNumbers
                + ", time: " + ConsumablesMisc.getDate(time.getTime());
    }
}
