/*
 * Returns one template, found by the client id from the request plus the command's type and name,
 * as JSON with result ok. The client id and name must be present, while the type is passed on as
 * given. When no template matches, the template entry in the model is null and result is still ok.
 */
package com.samsung.dpd.sirius.template.mvc;

import com.samsung.dpd.sirius.template.Template;
import com.samsung.dpd.sirius.template.TemplateRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class GetTemplateController extends ErrorHandlingCommandController {
	
	private TemplateRepository repository;
	
	public GetTemplateController(TemplateRepository repository) {
		this.repository = repository;
	}
	
	protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) {
		Object clientId = request.getAttribute("clientId");
		
		if (clientId == null)
			throw new RuntimeException("no clientId in request");
		
		TemplateCommand tc = (TemplateCommand) command;
		
		if (tc.getName() == null)
			throw new RuntimeException("no template name in command");

		// Throws if more than one stored template shares these keys, since the repository uses
		// uniqueResult.
		Template template = repository.getTemplate(clientId.toString(), tc.getType(), tc.getName());
		
		ModelAndView mav = new ModelAndView(new BaseJsonView(), "result", "ok");
		mav.addObject("template", template);
		return mav;
	}
}
