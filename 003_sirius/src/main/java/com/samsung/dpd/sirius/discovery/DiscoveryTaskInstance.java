/*
 * A task instance that hands its lifecycle to a RunnableDiscovery: pause, perform, resume and stop
 * each log a message key with the task's name, then forward to the runnable when one is set.
 * Progress comes from the runnable's percentage, and the instance also holds the collection of
 * discovered devices.
 */
package com.samsung.dpd.sirius.discovery;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.task.TaskInstance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Discovery task instance. Containing discovery entity as runnable type.
 */
public class DiscoveryTaskInstance extends TaskInstance {

	private static final Logger logger = Logger.getLogger("userlogger.discovery");

	private RunnableDiscovery runnableDiscovery;

	/**
	 * Discovered devices
	 */
	private Collection<Device> devices = new ArrayList<Device>();

	public RunnableDiscovery getRunnableDiscovery() {
		return runnableDiscovery;
	}

	public void setRunnableDiscovery(RunnableDiscovery runnableDiscovery) {
		this.runnableDiscovery = runnableDiscovery;
	}

	public int getProgress() {
		if (runnableDiscovery != null)
			return runnableDiscovery.getPercent();
		// With no runnable attached, progress reads as 0 percent.
		return 0;
	}

	public void pause() {
		// getTask() is dereferenced before the runnable's null check, so a task must be assigned
		// before any lifecycle call.
		logger.log(Level.INFO, "CORE_LOGGING_PAUSEDISCOVERY", getTask().getName());
		if (runnableDiscovery != null)
			runnableDiscovery.pause();
	}

	public void perform() {
		logger.log(Level.INFO, "CORE_LOGGING_STARTDISCOVERY", getTask().getName());
		if (runnableDiscovery != null)
			runnableDiscovery.start();
		// Logged after start() returns, so the completion message follows the runnable's start
		// call on the same thread.
		logger.log(Level.INFO, "CORE_LOGGING_DISCOVERYCOMPLETE",
				getTask().getName());
	}

	public void resume() {
		logger.log(Level.INFO, "CORE_LOGGING_RESUMEDISCOVERY", getTask().getName());
		if (runnableDiscovery != null)
			runnableDiscovery.resume();
	}

	public void stop() {
		logger.log(Level.INFO, "CORE_LOGGING_STOPDISCOVERY", getTask().getName());
		if (runnableDiscovery != null)
			runnableDiscovery.stop();
	}

	public Collection<Device> getDevices() {
		return devices;
	}

	public void setDevices(Collection<Device> devices) {
		this.devices = devices;
	}
}
