/*
 * Saves a template for the client id held as a request attribute, reading type, templateName,
 * overwrite and value from request parameters. A missing client id or type raises a plain runtime
 * exception, and a missing name raises a localized error. A taken name is rejected unless
 * overwrite is true, in which case the old row is deleted before the new one is saved.
 */
package com.samsung.dpd.sirius.template.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.template.TemplateRepository;
import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.util.WebUtils;

public class AddTemplateController extends ErrorHandlingCommandController {

	TemplateRepository repository;
	
	public AddTemplateController(TemplateRepository repository){
		this.repository = repository;
	}

	private Locale getLocale(HttpServletRequest request){
		return (Locale) request.getAttribute("detectedLocale");
	}
	
	@Override
	protected void doInErrorHandlerWithStandardResult(
			HttpServletRequest request, HttpServletResponse response,
			Object command, BindException errors) throws Exception {
		Object clientId = request.getAttribute("clientId");
		
		if (clientId == null)
			throw new RuntimeException("no clientId in request");

        // A null prefix gathers every parameter under its own name; a parameter sent once maps to
        // a String, so the casts below need each one sent once.
        Map<?, ?> map = WebUtils.getParametersStartingWith(request, null);
		
		String type = (String)map.get("type");
		
		if (type == null)
			throw new RuntimeException("no type in request");

		String name = (String)map.get("templateName");

		if (name == null)
			throw CommandHandlingException.createSevereException(12007L,
					new I18NLocalizatorImpl(getLocale(request))
							.getString(I18NKeys.CORE_DC_ERR_TEMPLATE_CONFIG_UNDEFINED.name()));
		
		boolean isUnique = repository.isTemplateNameUnique(clientId.toString(), type, name);
		
		String overwrite = (String) map.get("overwrite");
		// parseBoolean is true only for "true" in any letter case; a missing value or one such as
		// "yes" means no overwrite.
		boolean ok = Boolean.parseBoolean(overwrite);
		
		if (!isUnique && !ok)
			throw CommandHandlingException.createSevereException(12003L,
					I18NKeys.CORE_DC_ERR_NO_UNIQUE_TEMPLATENAME.name());

		// Deleting first keeps one row per name, because saveTemplate always inserts. Example: a
		// taken name with overwrite "TRUE" gives delete then save.
		if (!isUnique)
			repository.deleteTemplate(clientId.toString(), type, name);
		
		// A missing value parameter is saved as null.
		String value = (String) map.get("value");
		repository.saveTemplate(clientId.toString(), type, name, value);
	}
}
