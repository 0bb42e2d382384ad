/*
 * Creates an install job for a plugin name and version taken from an InstallPluginCommand. The job
 * is handed to the downloadconfirm view so that a later request can start its download by job id.
 */
package com.samsung.dpd.sirius.plugin.mvc;

import com.samsung.dpd.sirius.plugin.Version;
import com.samsung.dpd.sirius.plugin.management.PluginManagementJob;
import com.samsung.dpd.sirius.plugin.management.PluginManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class InstallPluginController extends AbstractCommandController {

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

		InstallPluginCommand command = (InstallPluginCommand) cmdObject;

		// The version text is parsed by Version.fromString before the manager is called. How
		// malformed text is handled depends on that method.
		PluginManagementJob job = pluginManager.createInstallJob(command.getPluginName(), Version.fromString(command.getVersion()));
		// This is the same view GetUpdatesController renders, but only the job entry is set here,
		// not pluginName or hasUpdate.
		return new ModelAndView("plugin/downloadconfirm", "job", job);
	}
}
