/*
 * Extends a consumables life-cycle record with its toner replacement date. That date passes
 * through ConsumablesMisc.createDate both when it is stored and when it is read.
 */
package com.samsung.dpd.sirius.report.consumables.proactive.details;

import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.common.ConsumablesLifeCycle;

import java.util.Date;

/**
 * Contains information from toner replacement event
 */
public class TonerReplacementInfo extends ConsumablesLifeCycle {
    public static final String REPLACEMENT_DATE = "replacementDate";
    private Date replacementDate;

    public TonerReplacementInfo(ConsumablesLifeCycle consumablesLifeCycle) {
        super(consumablesLifeCycle);
    }

    public Date getReplacementDate() {
        return ConsumablesMisc.createDate(replacementDate);
    }

    public void setReplacementDate(Date replacementDate) {
        this.replacementDate = ConsumablesMisc.createDate(replacementDate);
    }

    @Override
    public String toString() {
        // Prints only the replacement date, not the inherited life-cycle fields.
        return "replacementDate: " + ConsumablesMisc.getDate(replacementDate);
    }
}
