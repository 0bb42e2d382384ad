/*
 * Emails a license request built from the customer's license settings, using the platform
 * notification service registered for the "EMAIL" algorithm. sendMail puts three properties into a
 * parameter set: recipient, subject and body. buildMessage builds the body, and getCurrentVersion
 * supplies its version line from the version manager's product-specific properties. Failures from
 * the notification calls are logged and rethrown as SystemLicenseManagerException.
 */
package com.samsung.solution.app.xoahappmgt.central.business.syslicmanager.impl;

import com.samsung.solution.app.xoahappmgt.central.localapi.syslicmanager.ILicenseRegistrationForEmail;
import com.samsung.solution.app.xoahappmgt.central.localapi.syslicmanager.SystemLicenseManagerException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.spi.LicenseSettings;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.version.IVersionManagerService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.ext.types.IParameter;
import net.xoaframework.ext.types.PropertyImpl;
import net.xoaframework.notification.INotificationManagerService;
import net.xoaframework.notification.INotificationService;

import org.osgi.service.log.LogService;

public class LicenseRegistrationForEmail implements ILicenseRegistrationForEmail {

	private INotificationManagerService notificationManager = null;
	private final IVersionManagerService versionManagerService;
	private LogService logService;

	private static String PROD_NAME = "Fleet Admin Pro";
	private static String sendEmailId = "license-requests@vendor.example";

	/**
	 * Property keys that the email notification service reads for the recipient list, the subject
	 * and the plain text body.
	 */
	private static String SMTP_PARAM_ADDRESSES_TO = "addresses.to";
	private static String SMTP_PARAM_MESSAGE_SUBJECT = "message.subject";
	private static String SMTP_PARAM_MESSAGE_TEXT = "message.text";

	/**
	 * Per-instance subject prefix built from the static product name; sendMail appends company and
	 * country to it.
	 */
	private String MAIL_SUBJECT = "[" + PROD_NAME + "] License request from ";
	private String MAIL_CONTENT = "Customer Information Details" + "\n";

	public LicenseRegistrationForEmail(INotificationManagerService notificationManager, LogService logService,
			IVersionManagerService versionManagerService) {
		this.notificationManager = notificationManager;
		this.logService = logService;
		this.versionManagerService = versionManagerService;
	}

	@Override
	public boolean sendMail(LicenseSettings licenseSettings) throws AbstractBaseException {
		// The lookup can return null when no email service is registered, and then no message is
		// sent.
		INotificationService notificationService = this.notificationManager
				.getServiceByAlgorithm("EMAIL");
		if (notificationService != null) {
			IParameter parameter = notificationService
					.instanceIParameter(true);
			try {
				parameter.addParameter(new PropertyImpl(SMTP_PARAM_ADDRESSES_TO).createPropertyWithValue(sendEmailId));

				// For company "Acme" and country "France", the subject ends with "License request
				// from Acme, France".
				String subjectText = MAIL_SUBJECT + licenseSettings.getCompanyName() + ", "
						+ licenseSettings.getCountryName();
				parameter.addParameter(
						new PropertyImpl(SMTP_PARAM_MESSAGE_SUBJECT).createPropertyWithValue(subjectText));

				String bodyText = buildMessage(licenseSettings);
				parameter.addParameter(new PropertyImpl(SMTP_PARAM_MESSAGE_TEXT).createPropertyWithValue(bodyText));

				notificationService.send(parameter);
			} catch (AbstractBaseException e) {
				this.logService.log(LogService.LOG_ERROR, "Cannot send notification message" + e.getMessage());
				throw new SystemLicenseManagerException(e.getMessage(), e.getMessageCode());
			}
		}
		return true;
	}

	/**
	 * Produces a header line followed by ten numbered "label: value" lines joined with "\n".
	 * Values are inserted as returned by the getters, with no escaping or trimming.
	 */
	private String buildMessage(LicenseSettings licenseSettings) {
		String message = MAIL_CONTENT;

		message += " 1. Country Name: " + licenseSettings.getCountryName();
		message += "\n" + " 2. First Name: " + licenseSettings.getFirstName();
		message += "\n" + " 3. Last Name: " + licenseSettings.getLastName();
		message += "\n" + " 4. Existing Dealer Name: " + licenseSettings.getDealerName();
		message += "\n" + " 5. Company Name: " + licenseSettings.getCompanyName();
		message += "\n" + " 6. Email: " + licenseSettings.getEmail();
		// The device count is an int, so 25 becomes " 7. Number of Devices: 25".
		int numOfDevices = licenseSettings.getNumberOfDevices();
		message += "\n" + " 7. Number of Devices: " + numOfDevices;
		message += "\n" + " 8. System Hardware ID: " + licenseSettings.getSystemHwrId();
		message += "\n" + " 9. Product Name: " + PROD_NAME;
		message += "\n" + "10. Version: " + getCurrentVersion();

		return message;
	}

	private String getCurrentVersion() {
		String version = null;
		try {
			Properties properties = this.versionManagerService.getProductSpecificProperties();
			version = properties.getProperty("version");
			// A missing "version" key yields an empty string rather than null.
			if (version == null) {
				version = "";
			}
		} catch (FileNotFoundException e) {
			this.logService.log(LogService.LOG_ERROR, "Version Data File not found", e);
		} catch (InvalidPropertiesFormatException e) {
			this.logService.log(LogService.LOG_ERROR, "VersionUiController error", e);
		} catch (IOException e) {
			this.logService.log(LogService.LOG_ERROR, "VersionUiController error", e);
		}
		return version;
	}
}
