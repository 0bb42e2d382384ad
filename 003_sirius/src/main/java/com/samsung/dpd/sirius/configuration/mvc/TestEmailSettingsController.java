/*
 * Sends a test e-mail with the submitted SMTP settings without saving them. The outcome is
 * reported as a localized message.
 */
package com.samsung.dpd.sirius.configuration.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.email.EmailSettings;
import com.samsung.dpd.sirius.configuration.email.EmailUtils;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.mail.MessagingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;

public class TestEmailSettingsController extends ErrorHandlingCommandController {

	@Override
	protected CustomMessageResult doInErrorHandlerWithCustomMessageResult(
			HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse,
			Object o,
			BindException e) throws Exception {
		EmailSettings emailSettings = (EmailSettings) o;
		try {
			EmailUtils.sendTestMail(emailSettings);
		} catch (MessagingException e1) {
			throw new CommandHandlingException(
					CommandHandlingException.SeverityLevel.WARNING,
					19000L,
					I18NKeys.CORE_SETTINGS_SMTP_SEND_ERROR,
					new Object[0]
			);
		}
		// The success message gets the value of getTestSend() as its single argument.
		return new CustomMessageResult(
				I18NKeys.CORE_SETTINGS_SMTP_SEND_SUCCESS,
				new Object[]{emailSettings.getTestSend()}
		);
	}
}
