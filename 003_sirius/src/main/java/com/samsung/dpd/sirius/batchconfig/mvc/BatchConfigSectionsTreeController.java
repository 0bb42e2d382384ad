/*
 * Serves the configuration panel page: each request gets the view "batchconfig/configurationpanel"
 * with the provider's categories in the model under the key "categories".
 */
package com.samsung.dpd.sirius.batchconfig.mvc;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * Controller for displaying sections tree
 * 
 */
public class BatchConfigSectionsTreeController extends AbstractController {

	/**
	 * Set through setProvider and read on every request, so it must be injected before the first
	 * request is handled.
	 */
	private ConfigurationProvider provider;

	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) {
		return new ModelAndView("batchconfig/configurationpanel", "categories", provider.getCategories());
	}
	
	public void setProvider(ConfigurationProvider provider) {
		this.provider = provider;
	}

}
