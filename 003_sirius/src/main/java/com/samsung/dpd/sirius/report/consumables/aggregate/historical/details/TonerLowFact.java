/*
 * Event fact that records a toner-low event for a device, with or without an explicit group,
 * together with its life-cycle details and insertion time. AbstractTonerEventFact handles all the
 * state.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;

import java.util.Date;

public class TonerLowFact extends AbstractTonerEventFact {
    public TonerLowFact(final Device pDevice, final TonerLifeCycleDetails pDetails, Date pInsertTime) {
        super(pDevice, pDetails, pInsertTime);
    }

    public TonerLowFact(final Device pDevice, final Group pGroup, final TonerLifeCycleDetails pDetails, Date pInsertTime) {
        super(pDevice, pGroup, pDetails, pInsertTime);
    }

    /**
     * Reports this class's own name to the base class; final so that subclasses keep it.
     */
    @Override
    protected final String getClassName() {
        return TonerLowFact.class.getName();
    }
}
