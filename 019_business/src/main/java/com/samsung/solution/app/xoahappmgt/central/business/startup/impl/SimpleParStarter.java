/*
 * Installs a package file straight into the application container and waits for the resulting
 * install jobs, serving as a file handler for startup folders. The jobs are added to the job
 * registry before waiting, and one registry entry is removed afterwards. A missing file and any
 * container failure are reported as FileHandlerException with distinct message codes.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup.impl;

import com.samsung.solution.app.xoahappmgt.central.business.startup.FileHandlerException;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IFileHandler;
import com.samsung.solution.app.xoahappmgt.common.localapi.app.informer.IJobRegistry;
import com.samsung.solution.app.xoahappmgt.common.localapi.ipcjob.JobCompletionTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

import net.xoaframework.app.XOAAppContainer;
import net.xoaframework.app.XOAAppException;
import net.xoaframework.app.job.AppJob;
import net.xoaframework.app.par.AppPackage;
import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

import org.apache.commons.io.IOUtils;

public class SimpleParStarter implements IFileHandler
{
	private IMessageCodeManagerService messageCodeManagerService;
	private XOAAppContainer xoaAppContainer;
	private JobCompletionTracker jobCompletionTracker;
	private IJobRegistry jobRegistry;

	public SimpleParStarter(IMessageCodeManagerService messageCodeManagerService, XOAAppContainer xoaAppContainer,
			JobCompletionTracker jobCompletionTracker, IJobRegistry jobRegistry)
	{
		this.messageCodeManagerService = messageCodeManagerService;
		this.xoaAppContainer = xoaAppContainer;
		this.jobCompletionTracker = jobCompletionTracker;
		this.jobRegistry = jobRegistry;
	}

	@Override
	public void onFileHandler(File file) throws FileHandlerException
	{
		try
		{
			// Opened outside the inner try, so FileNotFoundException reaches the outer catch and
			// the inner finally only runs once a stream exists.
			FileInputStream fis = new FileInputStream(file);
			try
			{
				AppPackage appPackage = this.xoaAppContainer.loadAppPackage(fis);
				List<AppJob> appJobs = xoaAppContainer.installAppPackage(appPackage);
				// The map returned by the registry, keyed by Long, is what the tracker waits on
				// below.
				Map<Long, AppJob> appJobMap = this.jobRegistry.add(appJobs);
				// The tracker gets the whole map before any entry is removed from the registry.
				this.jobCompletionTracker.waitForComplete(appJobMap);

				Long[] keys = appJobMap.keySet().toArray(new Long[appJobMap.keySet().size()]);
				// Only the entry under the first key in the key set's iteration order is removed.
				this.jobRegistry.remove(keys[0]);
			} catch (XOAAppException e)
			{
				IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error,
						SeverityLevelEnum.High, "xoahappmgt.par.starter.application.start.error");

				throw new FileHandlerException(messageCode.getMessageFormat().format(null), messageCode, e);
			} finally
			{
				// The stream is closed whether installation succeeded or failed.
				IOUtils.closeQuietly(fis);
			}

		} catch (FileNotFoundException e)
		{
			IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error,
					SeverityLevelEnum.High, "xoahappmgt.par.starter.file.not.found.error");

			throw new FileHandlerException(messageCode.getMessageFormat().format(null), messageCode, e);
		}
	}
}
