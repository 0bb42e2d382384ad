/*
 * Contract for a notification channel: its type key, a script path, and a send method reporting
 * success.
 */
package com.samsung.dpd.sirius.utils;

import com.samsung.dpd.sirius.trouble.TroubleInstance;

import java.util.Locale;

public interface AlertNotificationInterface {
	
	String getNotificationType();

	String getNotificationScript();
	
	boolean sendNotification(String notificationData, TroubleInstance trouble, Locale locale);
}
