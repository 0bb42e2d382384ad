/*
 * Event fact for a toner replacement, built from a device, its life-cycle details and an insertion
 * time, with no group argument. AbstractTonerEventFact supplies everything else.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;

import java.util.Date;

public class TonerReplacementFact extends AbstractTonerEventFact {

    public TonerReplacementFact(final Device pDevice, final TonerLifeCycleDetails pDetails, Date pInsertTime) {
        super(pDevice, pDetails, pInsertTime);
    }

    @Override
    protected final String getClassName() {
        return TonerReplacementFact.class.getName();
    }
}
