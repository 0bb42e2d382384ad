/*
 * Adds an event date and the device's pages-printed counter, taken when the fact is built, to a
 * toner life cycle fact. Both constructors hand the device and details to the base class first,
 * then call init with the date. The date is cloned both on the way in and on the way out, so
 * callers cannot change the stored instant.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;

import java.util.Date;
import java.util.logging.Logger;

public abstract class AbstractTonerEventFact extends AbstractTonerLifeCycleDetailsFact {
	private static final Logger LOGGER = Logger
			.getLogger(AbstractTonerEventFact.class.getName());

	private Date date = null;
	private Long pageCount = null;

	public AbstractTonerEventFact(Device device, TonerLifeCycleDetails details,
			Date date) {
		super(device, details);
		init(date);
	}

	public AbstractTonerEventFact(Device device, Group group,
			TonerLifeCycleDetails details, Date date) {
		super(device, group, details);
		init(date);
	}

	/**
	 * Runs after super, so getDevice is already set. The date must be non-null, or clone throws. A
	 * counter of null or below zero (for example -1) is logged as a warning and stored as null.
	 */
	private void init(Date date) {
		this.date = (Date) date.clone();
		pageCount = getDevice().getPagesPrinted();
		if (pageCount == null || pageCount < 0) {
			LOGGER.warning("Device returns unsupported value, device: "
					+ getDevice() + ", pages printed: " + pageCount);
			pageCount = null;
		}
	}

	public Date getDate() {
		return (Date) date.clone();
	}

	public Long getPageCount() {
		return pageCount;
	}

	@Override
	public String toString() {
		return super.toString() + ", date: "
				+ ConsumablesMisc.getDate(date) + ", pageCount: "
				+ pageCount;
	}
}
