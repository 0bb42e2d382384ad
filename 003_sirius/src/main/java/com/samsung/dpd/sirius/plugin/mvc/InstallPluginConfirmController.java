/*
 * Runs the confirmation form that starts installing a prepared job. The form backing object is
 * bound from the first request, and on submit the job named by the DownloadPluginCommand's id is
 * looked up and its management task is started, then the installprocess view is shown.
 */
package com.samsung.dpd.sirius.plugin.mvc;

import com.samsung.dpd.sirius.plugin.management.PluginManagementJob;
import com.samsung.dpd.sirius.plugin.management.PluginManager;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

public class InstallPluginConfirmController extends SimpleFormController {

	private PluginManager pluginManager;

	public InstallPluginConfirmController() {
		super();
		// With binding on the new form, request parameters such as the job id are bound into the
		// form object on the initial display as well as on submit.
		setBindOnNewForm(true);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void setPluginManager(PluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	@Override
	protected ModelAndView onSubmit(Object commandObject) throws Exception {
		// The command type comes from configuration. The cast requires it to be
		// DownloadPluginCommand so that getJobId is available.
		DownloadPluginCommand command = (DownloadPluginCommand) commandObject;
		PluginManagementJob job = pluginManager.getJob(command.getJobId());
		// This starts the management task, not the download that DownloadPluginController starts.
		// A null job from getJob makes this throw.
		job.startManagementTask();
		return new ModelAndView("plugin/installprocess");
	}

	@Override
	protected Object formBackingObject(HttpServletRequest request)
			throws Exception {
		return super.formBackingObject(request);
	}

}
