/*
 * Deletes the trouble email template whose name is bound into the command object and answers with
 * a JSON success flag.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.trouble.TroubleEmailTemplate;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class DeleteEmailTemplateController extends AbstractCommandController {
	TroubleRepository troubleRepository;

	@Required
	public void setTroubleRepository( TroubleRepository troubleRepository ) {
		this.troubleRepository = troubleRepository;
	}

	@Override
	protected ModelAndView handle( HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e ) throws Exception {
		TroubleEmailTemplate troubleEmailTemplate = (TroubleEmailTemplate) o;

		// Only the name of the bound template is used; body and subject are ignored. Success is
		// reported for any name, including one that does not exist, unless
		// deleteTroubleEmailTemplate throws.
		troubleRepository.deleteTroubleEmailTemplate(troubleEmailTemplate.getName());

		return new ModelAndView(new BaseJsonView(), "success", true );
	}
}
