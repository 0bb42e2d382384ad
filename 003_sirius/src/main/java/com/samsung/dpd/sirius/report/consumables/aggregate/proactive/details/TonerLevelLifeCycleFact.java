/*
 * Life-cycle fact that adds a toner level to the device, toner type and time passed to the
 * superclass. The level is fixed when the fact is built.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.proactive.details;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.aggregate.ConsumablesLifeCycleFact;

import java.util.Calendar;

public class TonerLevelLifeCycleFact extends ConsumablesLifeCycleFact {
	private Long tonerLevel;

	public TonerLevelLifeCycleFact(Device device, TonerType type, Calendar time,
			Long tonerLevel) {
		super(device, type, time);
		this.tonerLevel = tonerLevel;
	}

	public Long getTonerLevel() {
		return tonerLevel;
	}
}
