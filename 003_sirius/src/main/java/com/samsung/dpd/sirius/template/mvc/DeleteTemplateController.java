/*
 * Deletes one template, found by the client id from the request plus the command's type and
 * templateid used as the name, and replies with result ok as JSON. The reply is the same whether
 * or not a template matched, because the delete then just affects zero rows. A missing client id
 * or type raises a runtime exception before the repository is called.
 */
package com.samsung.dpd.sirius.template.mvc;

import com.samsung.dpd.sirius.template.TemplateRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class DeleteTemplateController extends ErrorHandlingCommandController {
	
	TemplateRepository repository;
	
	public DeleteTemplateController(TemplateRepository repository){
		this.repository = repository;
	}
	
	protected Locale getLocale(HttpServletRequest request){
		return (Locale) request.getAttribute("detectedLocale");
	}
	
	@Override
	protected ModelAndView doInErrorHandler(HttpServletRequest request,	HttpServletResponse response, Object command, BindException errors) throws Exception {
        Object clientId = request.getAttribute("clientId");
		
		if (clientId == null)
			throw new RuntimeException("no clientId in request");

		TemplateCommand tc = (TemplateCommand) command;
		
		if (tc.getType() == null)
			throw new RuntimeException("no type in command");

		repository.deleteTemplate(clientId.toString(), tc.getType(), tc.getTemplateid());
		
		return new ModelAndView(new BaseJsonView(), "result", "ok");
	}

}
