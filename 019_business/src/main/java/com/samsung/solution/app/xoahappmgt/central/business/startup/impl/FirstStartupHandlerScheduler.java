/*
 * Schedules the given task to run once, delay seconds after Spring has finished setting up this
 * bean.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup.impl;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.InitializingBean;

public class FirstStartupHandlerScheduler implements InitializingBean
{
	private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
	private Runnable runnable;
	private long delay;

	public FirstStartupHandlerScheduler(ScheduledThreadPoolExecutor scheduledThreadPoolExecutor, Runnable runnable,
			long delay)
	{
		this.scheduledThreadPoolExecutor = scheduledThreadPoolExecutor;
		this.runnable = runnable;
		this.delay = delay;
	}

	@Override
	public void afterPropertiesSet() throws Exception
	{
		// The task runs on the executor's thread, not Spring's; with a delay of 30 it starts 30
		// seconds after initialisation, and this call returns at once.
		scheduledThreadPoolExecutor.schedule(runnable, delay, TimeUnit.SECONDS);
	}

}
