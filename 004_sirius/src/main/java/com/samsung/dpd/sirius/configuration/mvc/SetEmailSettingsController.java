/*
 * Stores email settings posted by the client: the request is bound to an EmailSettings command and
 * handed to the properties repository to save.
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

	@Override
	protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
		// The controller must be configured with EmailSettings as its command class, or this cast
		// throws ClassCastException. Building the response is left to
		// ErrorHandlingCommandController.
		EmailSettings emailSettings = (EmailSettings)command;
		propertiesRepository.saveBean(emailSettings);
	}
}
