/*
 * Represents one pending reminder as TroubleManager.registerTroubleReminder fills it: the device,
 * trouble registration, trouble instance and registration notification it belongs to, the period
 * text and number of reminders taken from that notification, and the time reminding starts.
 */
package com.samsung.dpd.sirius.trouble;

import java.util.Date;

public class TroubleRemindList {
	
	private long id;
	private long troubleRegId;
	/**
	 * Kept as int, so TroubleManager narrows its long ids when filling it.
	 */
	private int troubleInstanceId;
	private long deviceId;
	
	private String remindPeriod;
	private int remindNumber;
	/**
	 * Copied on set and get so a caller's Date cannot change the stored time afterwards.
	 */
	private Date remindTime;
	private long regNotificationId;

	public Date getRemindTime() {
		if (remindTime == null) {
			return null;
		} else {
			return (Date) remindTime.clone();
		}
	}

	public void setRemindTime(Date remindTime) {
		if (remindTime == null) {
			this.remindTime = null;
		} else {
			this.remindTime = (Date) remindTime.clone();
		}
	}

	public int getRemindNumber() {
		return remindNumber;
	}

	public void setRemindNumber(int remindNumber) {
		this.remindNumber = remindNumber;
	}

	public String getRemindPeriod() {
		return remindPeriod;
	}

	public void setRemindPeriod(String remindPeriod) {
		this.remindPeriod = remindPeriod;
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public long getTroubleRegId() {
		return troubleRegId;
	}

	public void setTroubleRegId(long troubleRegId) {
		this.troubleRegId = troubleRegId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRegNotificationId() {
		return regNotificationId;
	}

	public void setRegNotificationId(long regNotificationId) {
		this.regNotificationId = regNotificationId;
	}

	public int getTroubleInstanceId() {
		return troubleInstanceId;
	}

	public void setTroubleInstanceId(int troubleInstanceId) {
		this.troubleInstanceId = troubleInstanceId;
	}

}
