/*
 * Renders the trouble email templates returned by getTroubleEmailTemplates under 'templates'.
 * Unlike the other template controllers, it binds no command object and takes nothing from the
 * request.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.trouble.TroubleRepository;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetEmailTemplatesController extends AbstractController {
	TroubleRepository troubleRepository;

	@Required
	public void setTroubleRepository( TroubleRepository troubleRepository ) {
		this.troubleRepository = troubleRepository;
	}

	@Override
	protected ModelAndView handleRequestInternal( HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
		// The raw List goes to the view as it is, with no filtering or ordering done here.
		List troubleTemplates = troubleRepository.getTroubleEmailTemplates();

		ModelAndView modelAndView = new ModelAndView("trouble/dataEmailTemplates");

		modelAndView.addObject("templates", troubleTemplates );

		return modelAndView;
	}
}
