package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.report.consumables.current.CurrentMisc;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Abstract superclass for classes that keep data related to consumables
 * status.
 */
public abstract class AbstractConsumablesStatusFact {

	private Device device = null;
	private Set<Group> groups = null;
	private ConsumablesState consumablesState = null;

	/**
	 * Constructor
	 * 
	 * @param device
	 * @param group
	 * @param consumablesState
	 */
	protected AbstractConsumablesStatusFact(Device device, Group group,
			ConsumablesState consumablesState) {

		// Wraps the single group in a new mutable set. A null group becomes a set that holds one
		// null.
		this(device, new HashSet<Group>(Arrays.asList(group)), consumablesState);
	}

	/**
	 * Constructor 
	 * 
	 * @param device
	 * @param groups
	 * @param consumablesState
	 */
	protected AbstractConsumablesStatusFact(Device device,
			Set<Group> groups, ConsumablesState consumablesState) {

		super();

		// The device must not be null: its marker supplies are read below.
		this.device = device;
		this.groups = groups;

		// After the loop, i is the index of the first toner supply. If no supply is a toner, i
		// equals the number of supplies.
		int i = 0;

		// Find the index of the first toner supply
		for (Iterator<MarkerSupplies> it = device.getMarkerSupplies()
				.iterator(); it.hasNext()
				&& !CurrentMisc.isMarkerSuppliesTypeToner(it.next()
						.getMarkerSuppliesType()); i++)
			;

		// Rejects devices that have no toner supply. The index itself is not stored, so the loop
		// only checks the device.
		if (i >= device.getMarkerSupplies().size()) {

			throw new IllegalArgumentException(
					"No supported marker supplies, size: "
							+ device.getMarkerSupplies().size() + ", i : " + i);
		}

		this.consumablesState = consumablesState;
	}

	public Device getDevice() {
		return device;
	}

	public Set<Group> getGroups() {
		return groups;
	}

	public ConsumablesState getConsumablesState() {
		return consumablesState;
	}

	@Override
	public String toString() {
		// The subclass supplies the name. The device must not be null.
		return "class name: " + getClassName() + ", deviceId: "
				+ device.getId() + ", consumablesState: "
				+ getConsumablesState();
	}

	/**
	 * Get the name of the concrete subclass.
	 * 
	 * @return : Class name
	 */
	protected abstract String getClassName();
}
