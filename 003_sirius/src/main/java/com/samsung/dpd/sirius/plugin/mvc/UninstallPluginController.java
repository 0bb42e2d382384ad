/*
 * Uninstalls the plugin named in an UninstallPluginCommand. The manager creates a delete job for
 * it, the job's management task is started, and the request thread is held until that task reports
 * finished. The plugin named coreplugin is refused with a RuntimeException before any job is
 * created.
 */
package com.samsung.dpd.sirius.plugin.mvc;

import com.samsung.dpd.sirius.plugin.management.PluginManagementJob;
import com.samsung.dpd.sirius.plugin.management.PluginManager;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;

public class UninstallPluginController extends ErrorHandlingCommandController {

	private PluginManager pluginManager;

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void setPluginManager(PluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	@Override
	protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response, Object command, BindException exception) throws Exception {
		final UninstallPluginCommand cmdObject = (UninstallPluginCommand) command;
		// The name match is exact and case-sensitive, and a null plugin name throws
		// NullPointerException here.
		if (cmdObject.getPluginName().equals("coreplugin")){	
			throw new RuntimeException("Core cannot be uninstalled");
		}
		
		PluginManagementJob job = pluginManager.createDeleteTask(cmdObject
				.getPluginName());
		
		// The task is started here, and the loop below waits for it instead of returning straight
		// away.
		job.startManagementTask();

		// This is a do-while loop, so it waits at least 500 ms even if the task is already done.
		// It then checks every 500 ms and returns only once isFinished is true.
		do {
			Thread.sleep(500);
		} while (job.getPluginManagementTask().isFinished() == false);
		
	}
}
