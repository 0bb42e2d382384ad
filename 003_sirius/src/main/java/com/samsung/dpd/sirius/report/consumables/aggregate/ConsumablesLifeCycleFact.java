package com.samsung.dpd.sirius.report.consumables.aggregate;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.common.CommonMisc;

import java.util.Calendar;
import java.util.Set;

/**
 * A class that keep data related life cycle status.
 */
public class ConsumablesLifeCycleFact {

	private Device device;
	private Set<Group> groups;
	private TonerType tonerType;
	private Calendar time;

	/**
	 * Basic constructor
	 */
	public ConsumablesLifeCycleFact() {
		// Leaves every field null. Keep such an instance out of toString, which reads time.
		this(null, null, null);
	}

	/**
	 * Constructor with device, tonerType, time
	 * 
	 * @param device
	 * @param tonerType
	 * @param time
	 */
	public ConsumablesLifeCycleFact(Device device, TonerType tonerType,
			Calendar time) {
		super();
		this.device = device;
		// The groups are read from the device once, when the fact is built. A null device leaves
		// the groups null.
		this.groups = device != null ? device.getGroups() : null;
		this.tonerType = tonerType;
		this.time = time;
	}

	/**
	 * Get device
	 * 
	 * @return
	 */
	public Device getDevice() {
		return device;
	}

	/**
	 * Get groups
	 * 
	 * @return
	 */
	public Set<Group> getGroups() {
		return groups;
	}

	/**
	 * Get toner type
	 * 
	 * @return
	 */
	public TonerType getTonerType() {
		return tonerType;
	}

	/**
	 * Get time
	 * 
	 * @return
	 */
	public Calendar getTime() {
		return time;
	}

	/**
	 * Obtain extract data as a fact
	 * 
	 * @param fact
	 * @return
	 */
	public static ConsumablesLifeCycleFact create(
			ConsumablesLifeCycleFact fact) {
		// Copies device, tonerType and time. The groups are read again from the device, not taken
		// from the source fact's groups.
		return new ConsumablesLifeCycleFact(fact.getDevice(),
				fact.getTonerType(), fact.getTime());
	}

	@Override
	public String toString() {
		// The time must not be null here. Null groups are printed as null.
		return "device: " + device
				+ ", groups: "
				+ (groups != null ? CommonMisc.accumulate(new StringBuffer(),
						groups, null).toString() : null) + ", tonerType: "
				+ tonerType + ", time: "
				+ ConsumablesMisc.getDateAndTime(time.getTime());
	}

}
