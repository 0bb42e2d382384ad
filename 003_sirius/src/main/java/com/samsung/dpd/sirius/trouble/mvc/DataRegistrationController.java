/*
 * Renders one page of trouble alert registrations for a paged list view. The total registration
 * count is added as 'items' and the rows of the page as 'regs'.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.trouble.TroubleRepository;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class DataRegistrationController  extends AbstractCommandController {
	TroubleRepository troubleRepository;

	@Required
	public void setTroubleRepository( TroubleRepository troubleRepository ) {
		this.troubleRepository = troubleRepository;
	}

	@Override
	protected ModelAndView handle( HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e ) throws Exception {
		DataRegistrationCMD dataRegistrationCMD = (DataRegistrationCMD) o;

		ModelAndView modelAndView = new ModelAndView("trouble/dataRegistration");

		modelAndView.addObject("items", troubleRepository.getTroubleRegistrationsNumber() );

		// Start, limit, sort and dir come from the bound DataRegistrationCMD and are passed
		// through unchanged, so paging and ordering are left to the repository.
		modelAndView.addObject("regs", troubleRepository.getTroubleRegistrations(
			dataRegistrationCMD.getStart(), dataRegistrationCMD.getLimit(),
			dataRegistrationCMD.getSort(), dataRegistrationCMD.getDir()) );

		return modelAndView;
	}
}
