/*
 * Plain mutable bean holding one notification setting: its own id, the id of the registration it
 * belongs to, a type string, a data string and reminder settings, with no behaviour beyond getters
 * and setters.
 */
package com.samsung.dpd.sirius.trouble.notification;

public class TroubleRegistrationNotification {
	
	/**
	 * Wrapper Long ids stay null until set, unlike the primitive fields below.
	 */
	private Long id;
	private Long registrationId;
	private String notificationType;
	private String notificationData;
	
	private String notificationRemindPeriod;
	/**
	 * Primitive reminder count and send flag default to 0 and false when never set.
	 */
	private int notificationRemindNum;
	private boolean notificationSend;
	
	public String getNotificationType() {
		return notificationType;
	}
	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}
	public Long getRegistrationId() {
		return registrationId;
	}
	public void setRegistrationId(Long registrationId) {
		this.registrationId = registrationId;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getNotificationData() {
		return notificationData;
	}
	public void setNotificationData(String notificationData) {
		this.notificationData = notificationData;
	}

	public String getNotificationRemindPeriod() {
		return notificationRemindPeriod;
	}

	public void setNotificationRemindPeriod(String notificationRemindPeriod) {
		this.notificationRemindPeriod = notificationRemindPeriod;
	}

	public int getNotificationRemindNum() {
		return notificationRemindNum;
	}

	public void setNotificationRemindNum(int notificationRemindNum) {
		this.notificationRemindNum = notificationRemindNum;
	}

	public boolean isNotificationSend() {
		return notificationSend;
	}

	public void setNotificationSend(boolean notificationSend) {
		this.notificationSend = notificationSend;
	}
	
	
}
