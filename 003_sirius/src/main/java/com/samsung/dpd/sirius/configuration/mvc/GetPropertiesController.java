/*
 * Returns all stored configuration properties as a JSON view. The repository comes in through the
 * constructor, and the model has one entry: the result of getProperties() under the "properties"
 * key.
 */
package com.samsung.dpd.sirius.configuration.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetPropertiesController extends AbstractCommandController {

	/**
	 * It has no fields, so no request parameter is bound to it. It is passed to the parent
	 * constructor as the command class.
	 */
	public static class Command{

	}

	private PropertiesRepository propertiesRepository;

	public GetPropertiesController(PropertiesRepository propertiesRepository) {
		super(Command.class);
		this.propertiesRepository = propertiesRepository;
	}

	@Override
	protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object o, BindException e)
			throws Exception {
		BaseJsonView baseJsonView = new BaseJsonView();
		ModelAndView modelAndView = new ModelAndView(baseJsonView);
		modelAndView.addObject("properties", propertiesRepository.getProperties());
		return modelAndView;
	}

}
