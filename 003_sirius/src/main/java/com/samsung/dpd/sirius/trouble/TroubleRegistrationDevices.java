/*
 * Links a trouble registration to one device id; regID holds the TroubleRegistration object
 * itself, not a numeric id.
 */
package com.samsung.dpd.sirius.trouble;

public class TroubleRegistrationDevices {
	private long id;
	private TroubleRegistration regID;
	private long deviceID;

	public long getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(long deviceID) {
		this.deviceID = deviceID;
	}

	public TroubleRegistration getRegID() {
		return regID;
	}

	public void setRegID(TroubleRegistration regID) {
		this.regID = regID;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
