/*
 * Base of the toner life cycle facts. It ties a device, the groups the fact counts toward and one
 * toner's life cycle details together. It copies the marker supplies index and toner type out of
 * the details. Both public constructors go through the private one, and that constructor rejects
 * any supply slot that CurrentMisc does not report as toner. Subclasses name themselves through
 * getClassName for toString.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.common.CommonMisc;
import com.samsung.dpd.sirius.report.consumables.current.CurrentMisc;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractTonerLifeCycleDetailsFact {
	private Device device = null;
	private Set<Group> groups = null;

	private TonerLifeCycleDetails details = null;

	private int markerSuppliesIndex;
	private TonerType tonerType;

	public AbstractTonerLifeCycleDetailsFact(Device device,
			TonerLifeCycleDetails details) {
		// Uses the device's own group set as returned. A null device throws here before any check.
		this(device, device.getGroups(), details);
	}

	public AbstractTonerLifeCycleDetailsFact(Device device, Group group,
			TonerLifeCycleDetails details) {
		// Wraps the single group in a new one-element set so both paths hold a Set.
		this(device, new HashSet<Group>(Arrays.asList(new Group[] { group })), details);
	}

	private AbstractTonerLifeCycleDetailsFact(Device device, Set<Group> groups,
			TonerLifeCycleDetails details) {
		this.device = device;

		if (groups.isEmpty()) {
		}

		this.groups = groups;

		this.details = details;
		this.markerSuppliesIndex = details.getMarkerSuppliesIndex();
		this.tonerType = details.getTonerType();

		// Runs after the fields are assigned because it reads the index through
		// getMarkerSuppliesIndex. A non-toner slot throws IllegalArgumentException, and the
		// message reports that slot's type.
		if (!CurrentMisc.isMarkerSuppliesTypeToner(device, getMarkerSuppliesIndex())) {
			throw new IllegalArgumentException("Unsupported marker supplies, markerSuppliesIndex: "
									+ getMarkerSuppliesIndex() + ", type : " 
									+ CurrentMisc.getMarkerSuppliesType(device, getMarkerSuppliesIndex()));
		}
	}
	
	public Device getDevice() {
		return device;
	}

	public Set<Group> getGroups() {
		return groups;
	}

	public TonerLifeCycleDetails getDetails() {
		return details;
	}

	public int getMarkerSuppliesIndex() {
		return markerSuppliesIndex;
	}

	public TonerType getTonerType() {
		return tonerType;
	}

	/**
	 * Supplies the concrete class name that toString puts first.
	 */
	protected abstract String getClassName();

	@Override
	public String toString() {
		return "class: " + getClassName() + ", deviceId: " + device.getId()
				+ ", groups: " + CommonMisc.accumulate(new StringBuffer(), groups, null).toString() 
				+ ", tonerId: " + details.getId() + ", markerSuppliesIndex: " + markerSuppliesIndex +
				", tonerType: " + tonerType;
	}
}
