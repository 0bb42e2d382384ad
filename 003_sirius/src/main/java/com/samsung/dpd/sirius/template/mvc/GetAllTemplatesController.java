/*
 * Lists the names of all templates a client has of the command's type, rendering them through the
 * view name given at construction. The model holds the name list under templates and its size
 * under totalCount, so a client with none gets an empty list and 0.
 */
package com.samsung.dpd.sirius.template.mvc;

import com.samsung.dpd.sirius.template.TemplateRepository;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class GetAllTemplatesController extends ErrorHandlingCommandController {

	/**
	 * Logical view name resolved by the MVC framework, where the other template controllers build
	 * a BaseJsonView themselves.
	 */
	private String view;
	private TemplateRepository repository;
	
	public GetAllTemplatesController(String view,TemplateRepository repository) {
		this.view = view;
		this.repository = repository;
	}
	
	@Override
	protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
		
		Object clientId = request.getAttribute("clientId");
		
		if (clientId == null)
			throw new RuntimeException("no clientId in request");
		
		TemplateCommand tc = (TemplateCommand) command;
		if (tc.getType() == null)
			throw new RuntimeException("no type in command");
		
		List<String> templates = repository.getAllTemplateNames(clientId.toString(), tc.getType());
		
		ModelAndView mav = new ModelAndView(view);
		mav.addObject("templates", templates);
		mav.addObject("totalCount", templates.size());
		return mav;
	}
}
