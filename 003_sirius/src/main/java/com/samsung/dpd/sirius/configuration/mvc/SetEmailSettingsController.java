/*
 * Saves SMTP settings from the form into the properties store. If the form says the password was
 * not changed, the stored password is kept.
 */
package com.samsung.dpd.sirius.configuration.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.email.EmailSettings;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class SetEmailSettingsController extends ErrorHandlingCommandController {

	PropertiesRepository propertiesRepository;

	@Required
	public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
		this.propertiesRepository = propertiesRepository;
	}

	protected void doInErrorHandlerWithStandardResult(
			HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse,
			Object o,
			BindException e) throws Exception {
		EmailSettings emailSettings = (EmailSettings) o;
		// When the password was left untouched, the stored "smtp.password" value is copied in
		// first, so saveBean does not replace it with whatever the form sent. If no password is
		// stored, the submitted value stays.
		if(!emailSettings.isPasswordChanged()) {
			String password = this.propertiesRepository.getProperty("smtp.password");
			if(password != null) {
				emailSettings.setPassword(password);
			}
		}
		this.propertiesRepository.saveBean(emailSettings);
	}
}
