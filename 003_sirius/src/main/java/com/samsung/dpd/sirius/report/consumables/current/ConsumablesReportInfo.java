/*
 * Mutable holder for one consumable's current data: the device's identity and network details, the
 * consumable's type, toner type, state and description, and its capacity, level and unit. It has
 * no logic of its own, and each of its fourteen fields is read and written through a plain getter
 * and setter pair. Fields that are never set stay null for object types and 0 for the two ints. No
 * setter checks its value, so any level, capacity or text is stored as given.
 */
package com.samsung.dpd.sirius.report.consumables.current;

import com.samsung.dpd.sirius.report.consumables.TonerType;

/**
 * Holds current information about consumable
 * from the specified device and marker supplies. 
 */
public class ConsumablesReportInfo {

    /* unique device id */
	private Long deviceId;
    
	/* device serial number */
	private String deviceSerialNumber;
	
	/* device mac address */
	private String deviceHwAddress;
	
	/* device network name */
	private String deviceNetworkName;
	
	/* device model name */
	private String deviceModelName;
	
	/* device location */
	private String deviceLocation;
	
	/* device ip/ipv6 address at last connect */
	private String deviceIpAddress; 
	
	/* type of consumable (toner/drum/...) */
	private ConsumablesType consumablesType;
	
	/* toner type (color) */
	private TonerType tonerType;
	
    /* consumables state (normal/low/empty) */
    private ConsumablesState consumablesState;
    
	/* description of consumable */
	private String consumablesDescription;

    /* Maximum Capacity at factory state. */
    private int maxCapacity;

    /* Current Level */
    private int currentLevel;

    /* Supply Unit */
    private String supplyUnit;


    /**
     * Returns 0 when never set, because the field is a primitive int, so callers cannot tell an
     * unset capacity from a real zero.
     */
    public int getMaxCapacity() {
        return maxCapacity;
    }

    public void setMaxCapacity(int maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    /**
     * Nothing ties this value to maxCapacity, so it may be larger than maxCapacity or negative if
     * it was set that way.
     */
    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public String getSupplyUnit() {
        return supplyUnit;
    }

    public void setSupplyUnit(String supplyUnit) {
        this.supplyUnit = supplyUnit;
    }

    /**
     * A boxed Long, so it is null until set; it matches the getter in DeviceIdIdentifiable, though
     * this class does not declare that interface.
     */
    public Long getDeviceId() {
		return deviceId;
	}
	
	public void setDeviceId(final Long deviceId) {
		this.deviceId = deviceId;
	}
	
	public String getDeviceSerialNumber() {
		return deviceSerialNumber;
	}
	
	public void setDeviceSerialNumber(final String deviceSerialNumber) {
		this.deviceSerialNumber = deviceSerialNumber;
	}

	public String getDeviceHwAddress() {
		return deviceHwAddress;
	}
	
	public void setDeviceHwAddress(final String deviceHwAddress) {
		this.deviceHwAddress = deviceHwAddress;
	}
	
	public String getDeviceNetworkName() {
		return deviceNetworkName;
	}
	
	public void setDeviceNetworkName(final String deviceNetworkName) {
		this.deviceNetworkName = deviceNetworkName;
	}
	
	public String getDeviceModelName() {
		return deviceModelName;
	}
	
	public void setDeviceModelName(final String deviceModelName) {
		this.deviceModelName = deviceModelName;
	}
	
	public String getDeviceLocation() {
		return deviceLocation;
	}
	
	public void setDeviceLocation(final String deviceLocation) {
		this.deviceLocation = deviceLocation;
	}

	/**
	 * Null until set; CurrentMisc maps unmatched marker supplies to OTHER rather than null, so
	 * null here only means the type was never assigned.
	 */
	public ConsumablesType getConsumablesType() {
		return consumablesType;
	}

	public void setConsumablesType(final ConsumablesType consumablesType) {
		this.consumablesType = consumablesType;
	}

	public TonerType getTonerType() {
		return tonerType;
	}

	public void setTonerType(final TonerType tonerType) {
		this.tonerType = tonerType;
	}

	public String getConsumablesDescription() {
		return consumablesDescription;
	}

	public void setConsumablesDescription(
			final String consumablesDescription) {
		this.consumablesDescription = consumablesDescription;
	}
	
	/**
	 * Null until set; ALL is what CurrentMisc.getConsumablesState returns for null or unrecognised
	 * text, so it can be stored here if the state came from that parser.
	 */
	public ConsumablesState getConsumablesState() {
		return consumablesState;
	}

	public void setConsumablesState(
			final ConsumablesState consumablesState) {
		this.consumablesState = consumablesState;
	}

    /**
     * Stored as plain text with no parsing or format check, whether the address is IPv4 or IPv6.
     */
    public String getDeviceIpAddress() {
        return deviceIpAddress;
    }

    public void setDeviceIpAddress(final String deviceIpAddress) {
        this.deviceIpAddress = deviceIpAddress;
    }
}
