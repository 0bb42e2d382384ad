/*
 * Form-bound command for saving a trouble alert registration, read by
 * DataNotificationRegistrationController.
 */
package com.samsung.dpd.sirius.trouble.mvc;

public class DataNotificationRegistrationCMD {

	/**
	 * Zero or below means a new registration. A positive id makes the controller clear and rebuild
	 * that registration's troubles, devices and reminders.
	 */
	private long regID;
	
	private String selection;
	/**
	 * The controller splits this into trouble entries, and each entry must be followed by a comma,
	 * for example '7!2,9,'.
	 */
	private String troubles;
	/**
	 * JSON array text whose objects carry notificationType, notificationData,
	 * notificationRemindPeriod, notificationRemindNumber and notificationSend.
	 */
	private String notifications;
	private String registrationName;
	private int registrationEMailRemindNum;

	public String getTroubles() {
		return troubles;
	}

	public void setTroubles(String troubles) {
		this.troubles = troubles;
	}

	public String getRegistrationName() {
		return registrationName;
	}

	public void setRegistrationName(String registrationName) {
		this.registrationName = registrationName;
	}

	public long getRegID() {
		return regID;
	}

	public void setRegID(long regID) {
		this.regID = regID;
	}

	public int getRegistrationEMailRemindNum() {
		return registrationEMailRemindNum;
	}

	public void setRegistrationEMailRemindNum(int registrationEMailRemindNum) {
		this.registrationEMailRemindNum = registrationEMailRemindNum;
	}

	public String getSelection() {
		return selection;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public String getNotifications() {
		return notifications;
	}

	public void setNotifications(String notifications) {
		this.notifications = notifications;
	}
}
