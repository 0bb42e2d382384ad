/*
 * Fact that passes a device and its life-cycle details to the superclass, and adds a replacement
 * count and the time it applies to. Both extra values are fixed at construction and only exposed
 * through getters. toString extends the superclass text with these two values.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.aggregate.historical.details.AbstractTonerLifeCycleDetailsFact;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;

import java.util.Calendar;

public class TonerNumberOfReplacementsFact extends
		AbstractTonerLifeCycleDetailsFact {
	private Long numberOfReplacements = null;
	private Calendar time = null;

	public TonerNumberOfReplacementsFact(Device device,
			TonerLifeCycleDetails details, Long numberOfReplacements,
			Calendar time) {
		super(device, details);
		this.numberOfReplacements = numberOfReplacements;
		this.time = time;
	}

	public Long getNumberOfReplacements() {
		return numberOfReplacements;
	}

	public Calendar getTime() {
		return time;
	}

	@Override
	protected String getClassName() {
		// Returns this class's name, not the runtime class's, so a subclass reports this name
		// unless it overrides.
		return TonerNumberOfReplacementsFact.class.getName();
	}

	@Override
	public String toString() {
		// Dereferences time, so the fact must be built with a non-null time before it is printed.
		return super.toString() + ", numberOfReplacements: "
				+ String.valueOf(numberOfReplacements) + ", time: "
				+ ConsumablesMisc.getDate(time.getTime());
	}
}
