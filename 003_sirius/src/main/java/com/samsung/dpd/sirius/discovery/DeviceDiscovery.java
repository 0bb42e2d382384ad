/*
 * Serializable value pairing a device id with a task instance id, compared by both values so two
 * objects holding the same ids count as equal.
 */
package com.samsung.dpd.sirius.discovery;

import java.io.Serializable;

public class DeviceDiscovery implements Serializable {

	private Long deviceId;

	private Long taskInstanceId;

	public Long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}

	public Long getTaskInstanceId() {
		return taskInstanceId;
	}

	public void setTaskInstanceId(Long taskInstanceId) {
		this.taskInstanceId = taskInstanceId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		DeviceDiscovery that = (DeviceDiscovery) o;

		// Two null ids match each other; a null never matches a non-null id.
		if(deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null)
			return false;
		if(taskInstanceId != null ? !taskInstanceId.equals(that.taskInstanceId) : that.taskInstanceId != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = deviceId != null ? deviceId.hashCode() : 0;
		// Combines the two hashes with the multiplier 31: deviceId 1 and taskInstanceId 2 give 31
		// * 1 + 2 = 33, consistent with equals.
		result = 31 * result + (taskInstanceId != null ? taskInstanceId.hashCode() : 0);
		return result;
	}
}
