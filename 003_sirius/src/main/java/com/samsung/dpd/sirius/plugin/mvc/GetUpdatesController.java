/*
 * Checks whether the plugin named in a GetUpdatesCommand has an update. The plugin manager is
 * asked for an update job, and the result is rendered in the downloadconfirm view, the same view
 * InstallPluginController uses. The view always gets pluginName and a boolean hasUpdate; the job
 * itself is added only when one was created.
 */
package com.samsung.dpd.sirius.plugin.mvc;

import com.samsung.dpd.sirius.plugin.management.PluginManagementJob;
import com.samsung.dpd.sirius.plugin.management.PluginManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetUpdatesController extends AbstractCommandController {

	private PluginManager pluginManager;

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void setPluginManager(PluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	/**
	 * @throws Exception
	 * @see org.springframework.web.servlet.mvc.AbstractCommandController#handle(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse, java.lang.Object,
	 *      org.springframework.validation.BindException)
	 */
	@Override
	protected ModelAndView handle(HttpServletRequest request,
			HttpServletResponse response, Object cmdObject, BindException exception)
			throws Exception {

		// One view serves both outcomes, so model entries are added step by step instead of
		// picking a view.
		ModelAndView result = new ModelAndView("plugin/downloadconfirm");

		GetUpdatesCommand command = (GetUpdatesCommand) cmdObject;

		result.addObject("pluginName", command.getPluginName());
		
		// A null result is taken to mean there is nothing to update. Any non-null job becomes the
		// job entry the confirm view can pass on with its id.
		PluginManagementJob jobToExecute = pluginManager
		.createUpdateTask(command.getPluginName());

		// For example, if the manager returns a job, the model holds pluginName, hasUpdate=true
		// and job. If it returns null, the model holds only pluginName and hasUpdate=false.
		if (jobToExecute != null) {

			result.addObject("hasUpdate", true);
			result.addObject("job", jobToExecute);
		} else {
			
			result.addObject("hasUpdate", false);
		}

		
		return result;

	}
}
