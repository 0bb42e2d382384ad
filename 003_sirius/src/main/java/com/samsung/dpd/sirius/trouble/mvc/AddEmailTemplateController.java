/*
 * Creates a named trouble email template from the bound command object and answers with a JSON
 * success flag. The template is stored with an empty subject and body, and only when no template
 * of that name exists yet.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.trouble.TroubleEmailTemplate;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class AddEmailTemplateController extends ErrorHandlingCommandController {
	TroubleRepository troubleRepository;

	@Required
	public void setTroubleRepository( TroubleRepository troubleRepository ) {
		this.troubleRepository = troubleRepository;
	}

	@Override
	protected ModelAndView doInErrorHandler( HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {
		TroubleEmailTemplate troubleEmailTemplate = (TroubleEmailTemplate) o;

		// Body and subject are blanked unconditionally, so a new template starts empty whatever
		// the request carried.
		troubleEmailTemplate.setEmailBody("");
		troubleEmailTemplate.setEmailSubject("");

		// A duplicate name is rejected with a warning (code 19001) before anything is saved, so an
		// existing template is never overwritten.
		if(troubleRepository.getTroubleEmailTemplate(troubleEmailTemplate.getName())!=null){
			throw new CommandHandlingException( CommandHandlingException.SeverityLevel.WARNING,
				19001L,
				I18NKeys.CORE_DC_NO_UNIQUE_TEMPLATENAME, new Object[0]);
		}

		troubleRepository.addTroubleEmailTemplate(troubleEmailTemplate);

		return new ModelAndView(new BaseJsonView(), "success", true);
	}
}
