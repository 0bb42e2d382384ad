/*
 * Lists the plugins that the plugin manager reports as installed. The collection is passed
 * unchanged to the plugins view under the model key plugins.
 */
package com.samsung.dpd.sirius.plugin.mvc;

import com.samsung.dpd.sirius.plugin.management.PluginManager;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * Collects information about currently installed plugins.
 * 
 */
public class GetInstalledPluginsController extends AbstractController {

	/**
	 * Set through setPluginManager. handleRequestInternal dereferences it with no check, so it
	 * must be injected before the first request.
	 */
	private PluginManager pluginManager;

	/**
	 * @see org.springframework.web.servlet.mvc.AbstractController#handleRequestInternal(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// This is a raw Collection, so the element type is whatever PluginManager returns. Nothing
		// is filtered, sorted or copied here.
		Collection installedPlugins = pluginManager
				.getInstalledPlugins();
		return new ModelAndView("plugin/plugins", "plugins", installedPlugins);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void setPluginManager(PluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

}
