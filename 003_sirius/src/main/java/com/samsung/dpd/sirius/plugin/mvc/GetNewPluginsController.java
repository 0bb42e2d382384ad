/*
 * Lists the plugins that the plugin manager reports as new. The collection is passed unchanged to
 * the newplugins view under the model key plugins.
 */
package com.samsung.dpd.sirius.plugin.mvc;

import com.samsung.dpd.sirius.plugin.management.PluginManager;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * Collects information about new plugins.
 * 
 */
public class GetNewPluginsController extends AbstractController {

	/**
	 * Set through setPluginManager. It is used with no null check, so it must be injected before
	 * requests arrive.
	 */
	private PluginManager pluginManager;

	/**
	 * @see org.springframework.web.servlet.mvc.AbstractController#handleRequestInternal(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// This is a raw collection straight from the manager. An empty result still renders the
		// view, with an empty plugins entry.
		Collection newPlugins = pluginManager.getNewPlugins();
		return new ModelAndView("plugin/newplugins", "plugins", newPlugins);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void setPluginManager(PluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

}
