/*
 * Abstract holder of a device's consumables state within a group. It exposes the id through
 * Identifiable and the state through ConsumablesStatable, so code written against those interfaces
 * can read any subclass. Fields are filled one by one through setters, with no validation and no
 * logic of their own.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.common.Identifiable;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesStatable;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;

/**
 * Consumables state of a device within a group: the record a consumables status fact is aggregated into.
 */
public abstract class AbstractConsumablesStatusRecord implements Identifiable<Long>, ConsumablesStatable {

	private Long id;
	private Device device;
	private Group group;
	/**
	 * Returned as stored by getConsumablesState, the ConsumablesStatable method; it is null until
	 * setConsumablesState is called.
	 */
	private ConsumablesState consumablesState;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	@Override
	public ConsumablesState getConsumablesState() {
		return consumablesState;
	}

	public void setConsumablesState(ConsumablesState consumablesState) {
		this.consumablesState = consumablesState;
	}
}
