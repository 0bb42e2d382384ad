/*
 * Serializable value pairing a device id with a passive discovery type, with equals and hashCode
 * over both fields and tolerant of nulls, so equal pairs are interchangeable in hash-based
 * collections.
 */
package com.samsung.dpd.sirius.discovery;

import java.io.Serializable;

public class DevicePassive implements Serializable {

	private Long deviceId;

	private PassiveDiscovery.Type discoveryType;

	public Long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}

	public PassiveDiscovery.Type getDiscoveryType() {
		return discoveryType;
	}

	public void setDiscoveryType(PassiveDiscovery.Type discoveryType) {
		this.discoveryType = discoveryType;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		DevicePassive that = (DevicePassive) o;

		if(deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null)
			return false;
		// Null handling matches deviceId: both null counts as equal, one null does not.
		if(discoveryType != null ? !discoveryType.equals(that.discoveryType) : that.discoveryType != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = deviceId != null ? deviceId.hashCode() : 0;
		// Null fields contribute 0, so an object with both fields null hashes to 0.
		result = 31 * result + (discoveryType != null ? discoveryType.hashCode() : 0);
		return result;
	}

}
