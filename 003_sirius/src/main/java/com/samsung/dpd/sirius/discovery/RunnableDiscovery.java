/*
 * Runs one discovery task by driving a set of network discoveries and turning what they report
 * into stored records. start launches every discovery and then blocks until each one has called
 * discoveryCompleted, using a semaphore as a countdown. Each found device is added through the
 * device manager and linked to the current task instance, with retries on database errors. Names
 * that fail with an exception are recorded as unconfigured devices. The task instance,
 * repositories and discoveries must all be set before start.
 */
package com.samsung.dpd.sirius.discovery;

import com.samsung.dpd.sirius.configuration.BindedProperty;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.UnconfiguredDevice;
import com.samsung.dpd.sirius.device.exception.CommunicationException;
import com.samsung.dpd.sirius.device.exception.DeviceBlockedException;
import com.samsung.dpd.sirius.device.exception.ObjectAlreadyExistsException;
import com.samsung.dpd.sirius.discovery.network.NetworkDiscovery;
import com.samsung.dpd.sirius.discovery.network.NetworkDiscoveryListener;
import com.samsung.dpd.sopapi.device.DeviceLocator;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;

import org.springframework.dao.DataAccessException;

public class RunnableDiscovery implements NetworkDiscoveryListener {
	private static final Logger logger = Logger
			.getLogger(RunnableDiscovery.class.getName());
	/**
	 * Number of attempts per found device, bound to db.concurrent.retries with a default of 5.
	 */
	private BindedProperty deadlockRetries;
	private Set<NetworkDiscovery> networkDiscoveries;
	private DiscoveryRepository discoveryRepository;
	private DeviceManager deviceManager;
	private PropertiesRepository propertiesRepository;
	/**
	 * Created anew by each start with one permit per discovery; discoveryCompleted releases
	 * permits into it.
	 */
	private Semaphore semaphore;
	private DiscoveryTaskInstance taskInstance;
	private DeviceRepository deviceRepository;

	public void setTaskInstance(DiscoveryTaskInstance taskInstance) {
		this.taskInstance = taskInstance;
	}

	public void setNetworkDiscoveries(Set<NetworkDiscovery> networkDiscoveries) {
		this.networkDiscoveries = networkDiscoveries;
		for (NetworkDiscovery nd : networkDiscoveries) {
			nd.setListener(this);
		}
	}

	public void setDiscoveryRepository(DiscoveryRepository discoveryRepository) {
		this.discoveryRepository = discoveryRepository;
	}

	public void setDeviceManager(DeviceManager deviceManager) {
		this.deviceManager = deviceManager;
	}

	public void setPropertiesRepository(
			PropertiesRepository propertiesRepository) {
		this.propertiesRepository = propertiesRepository;

		deadlockRetries = propertiesRepository.bindProperty(
				"db.concurrent.retries", "5");
	}

	public void setDeviceRepository(DeviceRepository deviceRepository) {
		this.deviceRepository = deviceRepository;
	}

	public void start() {

		try {
			int nds = networkDiscoveries.size();
			// Each loop step takes one permit, so the final acquire waits for one release per
			// discovery. With three discoveries, there are three permits, all three are taken in
			// the loop, and acquire(3) then blocks until three completions arrive.
			semaphore = new Semaphore(networkDiscoveries.size());
			for (NetworkDiscovery nd : networkDiscoveries) {
				nd.start(propertiesRepository);
				semaphore.acquire();
			}
			// wait until every discovery has reported completion
			semaphore.acquire(nds);
		} catch (InterruptedException e) {
			// Interruption ends the wait early, and the flag is restored for the caller.
			Thread.currentThread().interrupt();
		}
	}

	public void stop() {
		for (NetworkDiscovery nd : networkDiscoveries) {
			nd.stop();
		}
	}

	public void pause() {
		for (NetworkDiscovery nd : networkDiscoveries) {
			nd.pause();
		}
	}

	public void resume() {
		for (NetworkDiscovery nd : networkDiscoveries) {
			nd.start(propertiesRepository);
		}
	}

	public int getPercent() {
		int result = 0;
		for (NetworkDiscovery nd : networkDiscoveries) {
			result += nd.getPercent();
		}
		// Truncated integer average of the percentages: 50 and 75 give 125 / 2 = 62.
		return result / networkDiscoveries.size();
	}

	@Override
	public void deviceFound(NetworkDiscovery networkDiscovery, DeviceLocator dl) {

		boolean notAdded = true;
		int retries = 0;
		// Each DataAccessException counts as a possible deadlock and leads to another attempt, up
		// to the bound limit. The hint is logged once, when the second attempt begins. With the
		// default of 5, a device that fails every time is tried five times and then reported as
		// severe.
		while (notAdded && retries < deadlockRetries.getIntValue()) {
			retries++;
			if (retries == 2) {
				logger.fine("Deadlock detected during adding device, retrying. " +
						"If you use MS SQL Server 2005, please set snapshot isolation mode " +
						"(ALTER DATABASE [DATABASE_NAME] SET READ_COMMITTED_SNAPSHOT ON)");
			}
			try {
				discoveryDeviceFound(dl);
				notAdded = false;
			} catch (DataAccessException e) {
				logger.log(Level.FINE, "Potential deadlock", e);
			}
		}

		if (notAdded) {
			logger.severe(
					"Device was not added due to deadlocks: " + dl);
		}
	}

	@Override
	public void deviceFoundException(NetworkDiscovery networkDiscovery,
			String name, Throwable ex) {

		// The exception is not inspected. A name already stored as unconfigured is left as it is,
		// so repeated failures add only one record.
		UnconfiguredDevice ud = deviceRepository.getUnconfugredDevice(name);
		if (ud == null) {
			ud = new UnconfiguredDevice();
			ud.setDisconnected(false);
			ud.setNetworkName(name);
			deviceRepository.addUnconfiguredDevice(ud);
		}
	}

	@Override
	public void discoveryCompleted(NetworkDiscovery networkDiscovery) {

		semaphore.release();
	}

	/**
	 * A null result from addDevice records nothing, while an existing device is still linked to
	 * this task instance. Blocked devices and communication or authentication failures are dropped
	 * without a record.
	 */
	public void discoveryDeviceFound(DeviceLocator dl) {
		try {
			Device device = deviceManager.addDevice(dl);
			if (device != null) {

				DeviceDiscovery dd = new DeviceDiscovery();
				dd.setTaskInstanceId(taskInstance.getInstanceId());
				dd.setDeviceId(device.getId());
				discoveryRepository.saveDeviceDiscovery(dd);
			}
		} catch (DeviceBlockedException e) {
		} catch (CommunicationException | AuthenticationException e) {
		} catch (ObjectAlreadyExistsException e) {
			DeviceDiscovery dd = new DeviceDiscovery();
			dd.setTaskInstanceId(taskInstance.getInstanceId());
			dd.setDeviceId(e.getDevice().getId());
			discoveryRepository.saveDeviceDiscovery(dd);
		}
	}
}
