/*
 * Holds one marker supply's consumables information for a device within one group, linking to
 * those objects directly rather than by id. It meets Identifiable<Long> through getId and setId
 * and otherwise offers plain accessors with no validation or derived values. Each instance names a
 * single group, whereas ConsumablesInformationFact may carry several.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.common.Identifiable;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesType;

/**
 * Entity class that keep information of consumables as instance variables.
 */
public class ConsumablesInformationRecord implements Identifiable<Long> {

	/**
	 * The id starts null and only changes through setId.
	 */
	private Long id;
	/**
	 * group and device match the info.group.id and info.device.id paths that
	 * AbstractGroupDeviceRemoveableRepositoryHibernateImpl.delete filters on. Renaming either
	 * would break that query for any repository whose name points at this type.
	 */
	private Group group;
	private Device device;
	private Integer markerSuppliesIndex;
	private ConsumablesType consumablesType;
	/**
	 * May be null, since ConsumablesInformationFact sets a toner type only for toner supplies.
	 */
	private TonerType tonerType;
	private String consumablesDescription;
	private ConsumablesState consumablesState;
	private Integer maxCapacity;
	private Integer currentLevel;
	/**
	 * Kept as text, to match ConsumablesInformationFact, which turns the unit into a String with
	 * String.valueOf.
	 */
	private String markerSuppliesSupplyUnit;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public Integer getMarkerSuppliesIndex() {
		return markerSuppliesIndex;
	}

	public void setMarkerSuppliesIndex(Integer markerSuppliesIndex) {
		this.markerSuppliesIndex = markerSuppliesIndex;
	}

	public ConsumablesType getConsumablesType() {
		return consumablesType;
	}

	public void setConsumablesType(ConsumablesType consumablesType) {
		this.consumablesType = consumablesType;
	}

	public TonerType getTonerType() {
		return tonerType;
	}

	public void setTonerType(TonerType tonerType) {
		this.tonerType = tonerType;
	}

	public ConsumablesState getConsumablesState() {
		return consumablesState;
	}

	public void setConsumablesState(ConsumablesState consumablesState) {
		this.consumablesState = consumablesState;
	}

	public Integer getMaxCapacity() {
		return maxCapacity;
	}

	public void setMaxCapacity(Integer maxCapacity) {
		this.maxCapacity = maxCapacity;
	}

	public Integer getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(Integer currentLevel) {
		this.currentLevel = currentLevel;
	}

	public String getMarkerSuppliesSupplyUnit() {
		return markerSuppliesSupplyUnit;
	}

	public void setMarkerSuppliesSupplyUnit(String markerSuppliesSupplyUnit) {
		this.markerSuppliesSupplyUnit = markerSuppliesSupplyUnit;
	}

	public String getConsumablesDescription() {
		return consumablesDescription;
	}

	public void setConsumablesDescription(String consumablesDescription) {
		this.consumablesDescription = consumablesDescription;
	}
}
