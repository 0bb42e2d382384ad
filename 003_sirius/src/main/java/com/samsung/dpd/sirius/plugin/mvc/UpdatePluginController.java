/*
 * Starts the download of a plugin management job chosen by the id in a DownloadPluginCommand, then
 * shows the download-process view with that job. It follows the same steps as
 * DownloadPluginController.
 */
package com.samsung.dpd.sirius.plugin.mvc;

import com.samsung.dpd.sirius.plugin.management.PluginManagementJob;
import com.samsung.dpd.sirius.plugin.management.PluginManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class UpdatePluginController extends AbstractCommandController {

	private PluginManager pluginManager;

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void setPluginManager(PluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	@Override
	protected ModelAndView handle(HttpServletRequest request,
			HttpServletResponse response, Object cmdObject, BindException exception)
			throws Exception {

		// The cast needs the configured command class to be DownloadPluginCommand.
		DownloadPluginCommand command = (DownloadPluginCommand) cmdObject;

		// No job is created here. The id must refer to one the manager already holds, for example
		// one made by GetUpdatesController.
		PluginManagementJob job = pluginManager.getJob(command.getJobId());

		// If getJob returned null, this call throws NullPointerException.
		job.startDownload();

		return new ModelAndView("plugin/downloadprocess", "job", job);
	}
}
