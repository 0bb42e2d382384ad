/*
 * Records a toner-empty event for a device, with its date and page counter, through the event base
 * class. Each constructor only forwards its arguments, with or without an explicit group.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;

import java.util.Date;

public class TonerEmptyFact extends AbstractTonerEventFact {

	public TonerEmptyFact(Device device, TonerLifeCycleDetails details,
			Date date) {
		super(device, details, date);
	}

	public TonerEmptyFact(Device device, Group group,
			TonerLifeCycleDetails details, Date date) {
		super(device, group, details, date);
	}

	@Override
	protected final String getClassName() {
    	// Final, so toString on an empty fact always names this class.
    	return TonerEmptyFact.class.getName();
    }
}
