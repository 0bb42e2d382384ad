/*
 * Keeps stored device trouble data in step with the device list and chooses how trouble data is
 * gathered. The constructor sets up a property-change listener for polling and a trap manager for
 * traps, and subscribes this object to device list and group changes. It then applies the stored
 * gathering option, which attaches or detaches those two sources. When a device is added and trap
 * registration is enabled, this host is written into the device's trap receiver table; when a
 * device is removed, its stored troubles are deleted. The manager also stores reminder rows built
 * from trouble registrations and their notifications, fires the reminder job, forwards trouble
 * events to registered listeners and replaces its tracked update worker thread.
 */
package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeEvent;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeListener;
import com.samsung.dpd.sirius.device.event.DeviceListChangeEvent;
import com.samsung.dpd.sirius.device.event.DeviceListChangeListener;
import com.samsung.dpd.sirius.trouble.event.DeviceTroubleEvent;
import com.samsung.dpd.sirius.trouble.event.DeviceTroubleListener;
import com.samsung.dpd.sirius.trouble.mvc.TroubleGatheringSettings;
import com.samsung.dpd.sirius.trouble.notification.TroubleRegistrationNotification;
import com.samsung.dpd.sopapi.attributes.Alert;
import com.samsung.dpd.sopapi.attributes.TrapReceiver;
import com.samsung.dpd.sopapi.device.Attribute;
import com.samsung.dpd.sopapi.device.SetOperationResult;
import com.samsung.dpd.sopapi.device.SetOperationValue;
import com.samsung.dpd.sopapi.snmp.trap.TrapServer;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Trouble Manager for management of trouble reports
 * 
 */
public class TroubleManager implements DeviceListChangeListener,
		DeviceGroupsChangeListener {

	private static final Logger LOGGER = Logger.getLogger(TroubleManager.class
			.getName());

	/**
	 * Polling source of troubles. Queries for device troubles and SWAS inspection are delegated to
	 * it, and setTroubleDataGathering attaches it to or detaches it from the device manager's
	 * history changes.
	 */
	private TroublePropertyChangeListener propertyChangeListener;

	private TroubleTrapManager trapManager;

	private DeviceManager deviceManager;

	private TroubleRepository troubleRepository;

	private PropertiesRepository propertiesRepository;

	private Scheduler scheduler;
	
	/**
	 * The two gathering flags are written only inside synchronized setTroubleDataGathering and
	 * read through synchronized getters, so readers on other threads see them as a consistent
	 * pair.
	 */
	private boolean dataGatheringPolling;
	
	private boolean dataGatheringTraps;
	
	/**
	 * Most recently started update worker; scheduleJob reads and replaces it under this manager's
	 * monitor.
	 */
	private Thread troubleUpdateThread = null;

	public TroubleManager(DeviceManager deviceManager,
			TroubleRepository troubleRepository, Scheduler scheduler,
			FactAggregator factAggregator,
			PropertiesRepository propertiesRepository,
			PlatformTransactionManager transactionManager) {
		this.troubleRepository = troubleRepository;
		this.propertiesRepository = propertiesRepository;
		this.scheduler = scheduler;
		this.deviceManager = deviceManager;

		propertyChangeListener = new TroublePropertyChangeListener(this,
				factAggregator);
		deviceManager.addDeviceListChangeListener(this);
		deviceManager.addGroupDevicesChangeListener(this);

		trapManager = new TroubleTrapManager(deviceManager, this,
				transactionManager);
		// The trap manager is added to the trap server here, and setTroubleDataGathering below may
		// add or remove it again, depending on the stored option.
		TrapServer.addListener(trapManager);

		// load data-gathering scheme option:
		TroubleGatheringSettings ogs = new TroubleGatheringSettings();
		// loadBean fills the settings object from stored properties; its gathering value then
		// decides which sources stay attached.
		propertiesRepository.loadBean(ogs);
		setTroubleDataGathering(ogs.getTroubleDataGathering());

	}

	/**
	 * There are three modes. "dataTrap" turns on traps only and detaches polling.
	 * "dataPollingTrap" enables both. Any other value enables polling only and removes the trap
	 * listener. The argument must not be null, because equals is called on it.
	 */
	public synchronized void setTroubleDataGathering(String troubleDataGathering) {
		if (troubleDataGathering.equals("dataTrap")) {
			dataGatheringPolling = false;
			dataGatheringTraps = true;

			TrapServer.addListener(trapManager);
			deviceManager
					.removeHistoryPropertyChangeListener(propertyChangeListener);
		} else if (troubleDataGathering.equals("dataPollingTrap")) {
			dataGatheringPolling = true;
			dataGatheringTraps = true;

			TrapServer.addListener(trapManager);
			deviceManager.addHistoryPropertyChangeListener(propertyChangeListener);
		} else {
			dataGatheringPolling = true;
			dataGatheringTraps = false;

			TrapServer.removeListener(trapManager);
			deviceManager.addHistoryPropertyChangeListener(propertyChangeListener);
		}
	}

	public TroublePropertyChangeListener getPropertyChangeListener() {
		return propertyChangeListener;
	}

	/**
	 * Copy-on-write list, so fireDeviceTroubleEvent can iterate while listeners are added or
	 * removed on other threads; each loop sees the list as it was when iteration began.
	 */
	private final Collection<DeviceTroubleListener> troubleListeners = new CopyOnWriteArrayList<DeviceTroubleListener>();

	/**
	 * Register a new particular listener.
	 * 
	 * @param listener
	 *            the particular listener.
	 */
	public void addPropertyChangeListener(DeviceTroubleListener listener) {
		troubleListeners.add(listener);
	}

	/**
	 * Remove an already registered listener.
	 * 
	 * @param listener
	 *            the particular listener.
	 */
	public void removePropertyChangeListener(DeviceTroubleListener listener) {
		troubleListeners.remove(listener);
	}

	/**
	 * Notify all the listeners of a trouble event on a device
	 * 
	 * @param event
	 *            a device trouble event
	 */
	public void fireDeviceTroubleEvent(DeviceTroubleEvent event) {
		// Each listener is called in its own try block, so one throwing listener is logged as
		// SEVERE and the remaining listeners are still notified.
		for (DeviceTroubleListener listener : troubleListeners) {
			try {
				listener.deviceTroubleEvent(event);
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE,
						"Trouble listener(" + listener.getClass().getName()
								+ ") failure: " + ex.getClass().getName(), ex);
			}
		}
	}

	public List<TroubleInstance> getDeviceTroubles(Device device) {
		return propertyChangeListener.getDeviceTroubles(device);
	}

	public List<PrinterTrouble> getTroublesFullList() {
		return propertyChangeListener.getTroublesFullList();
	}

	public void inspectSWASDeviceTrouble(Device device,
			List<Alert> alertsMasks, Long reportId, byte[] namespace) {
		propertyChangeListener.inspectSWASDeviceTrouble(device, alertsMasks,
				reportId, namespace);
	}

	/**
	 * On ADD, trap registration runs only when the property trouble.register.traps is the string
	 * "true"; the receiver table is then searched in three passes. On REMOVE, every stored trouble
	 * of the device is deleted by device id. Other event types do nothing.
	 */
	public void deviceListChanged(DeviceListChangeEvent event) {
		Device device = event.getDevice();
		DeviceListChangeEvent.Type eventType = event.getEventType();
		if (eventType == DeviceListChangeEvent.Type.ADD) {
			if (propertiesRepository.getProperty("trouble.register.traps")
					.equals("true")) {
				try {
					// Reads the device's current trapReceivers table. The same list object is
					// edited in place, and registerTrap writes it back whole.
					Attribute att = deviceManager.getDeviceSession()
							.getAttribute(device.getDeviceLocator(),
									"trapReceivers");
					InetAddress adr = InetAddress.getLocalHost();
					List<TrapReceiver> value = (List<TrapReceiver>) att
							.getValue();
					// First pass: an entry already holding this host's address is left alone when
					// VALID. Otherwise it is refreshed with the device's SNMP read community,
					// marked VALID and written back. Either way the method returns at the first
					// matching address.
					for (TrapReceiver item : value) {
						if (item.getAddress().equals(adr.getHostAddress())) {
							if (TrapReceiver.Status.VALID == item.getStatus()) {
								return;
							} else {
								item.setAddress(adr.getHostAddress());
								item.setCommunity(device
										.getConnectionSettings()
										.getSnmpReadCommunityName());
								item.setStatus(TrapReceiver.Status.VALID);
								if (!registerTrap(value, device)) {
									LOGGER.warning("Trap registration failed, IP: "
											+ device.getIpAddress()
													.getHostAddress());
								}
								return;
							}
						}
					}
					// Second pass, reached only when no entry holds this host's address: the first
					// INVALID slot is reused for this host.
					for (TrapReceiver item : value) {
						if (TrapReceiver.Status.INVALID == item.getStatus()) {
							item.setAddress(adr.getHostAddress());
							item.setCommunity(device.getConnectionSettings()
									.getSnmpReadCommunityName());
							item.setStatus(TrapReceiver.Status.VALID);
							if (!registerTrap(value, device)) {
								LOGGER.warning("Trap registration failed, IP: "
										+ device.getIpAddress().getHostAddress());
							}
							return;
						}
					}
					// Last resort when no slot matched this host and none is INVALID: the final
					// entry is overwritten with this host's address, replacing the receiver it
					// held.
					TrapReceiver item = value.get(value.size() - 1);
					item.setAddress(adr.getHostAddress());
					item.setCommunity(device.getConnectionSettings()
							.getSnmpReadCommunityName());
					item.setStatus(TrapReceiver.Status.VALID);
					if (!registerTrap(value, device)) {
						LOGGER.warning("Trap registration failed, IP: "
								+ device.getIpAddress().getHostAddress());
					}
				} catch (ConnectException ex) {
					// Connection, host lookup and authentication failures are logged as warnings,
					// and the event handling ends without registering.
					LOGGER.warning(ex.getMessage());
				} catch (UnknownHostException ex) {
					LOGGER.warning(ex.getMessage());
				} catch (AuthenticationException ex) {
					LOGGER.warning(ex.getMessage());
				}
			}
		} else if (eventType == DeviceListChangeEvent.Type.REMOVE) {
			troubleRepository.deleteDeviceTroubles(device.getId());
		}
	}

	/**
	 * Sends the whole edited receiver list as one set operation on the trapReceivers attribute and
	 * returns the success flag of the first result, the only one requested.
	 */
	protected boolean registerTrap(List<TrapReceiver> value, Device device)
			throws UnknownHostException {
		SetOperationValue soval = new SetOperationValue("trapReceivers", value);
		SetOperationResult res = deviceManager
				.getDeviceSession()
				.setAttributes(device.getDeviceLocator(),
						Arrays.asList(new SetOperationValue[] { soval }))
				.get(0);
		return (res.isSuccess());
	}

	/**
	 * Group membership changes are ignored.
	 */
	@Override
	public void deviceGroupsChanged(DeviceGroupsChangeEvent groupsChangeEvent) {
	}

	public synchronized boolean isDataGatheringPolling() {
		return dataGatheringPolling;
	}

	public synchronized boolean isDataGatheringTraps() {
		return dataGatheringTraps;
	}

	/**
	 * Method for creating and storing reminder for selected device
	 */
	public boolean registerTroubleReminder(long troubleInstanceId, long deviceId, int errorSeverity) {
		// Returns true only when no reminder exists yet for the trouble instance and at least one
		// registration matches the device and severity. For example, two matching registrations
		// with three notifications each store six reminder rows, all due now, and return true. A
		// matching registration with no notifications still makes the result true.
		boolean remindScheduled = false;
		// we should decide if we have opened troubles for current device(If we have no reminder
		// with this trouble).
		TroubleRemindList reminder = troubleRepository.getReminder(troubleInstanceId);
                if (reminder == null) {
                    //we don't have reminder with this instance id, so we can schedule a new one
                    List deviceRegistrationsIds = troubleRepository.getTroubleDeviceRegistrations(deviceId, errorSeverity);
                    for (Object regId : deviceRegistrationsIds) {
                        TroubleRegistration registration = troubleRepository.getTroubleRegistration((Long) regId);
                        List<TroubleRegistrationNotification> notifications = troubleRepository.getTroubleRegistrationNotificationData(registration.getId());
                        for (TroubleRegistrationNotification notification : notifications) {
                            reminder = new TroubleRemindList();
                            reminder.setDeviceId(deviceId);
                            reminder.setTroubleRegId(registration.getId());
                            reminder.setTroubleInstanceId((int)troubleInstanceId);
                            // The remind time is now, so the first reminder is due at once; the
                            // period and the remaining count come from the notification.
                            reminder.setRemindTime(new Date());
                            reminder.setRemindPeriod(notification.getNotificationRemindPeriod());
                            reminder.setRemindNumber(notification.getNotificationRemindNum());
                            reminder.setRegNotificationId(notification.getId());

                            troubleRepository.saveObject(reminder);
                        }
                        remindScheduled = true;
                    }
                }
		return remindScheduled;
	}
        
        /**
         * Builds reminders for one known registration without checking for an existing reminder,
         * storing one row per notification. It returns true even when the registration has no
         * notifications.
         */
        public boolean registerTroubleReminder(long troubleInstanceId, long deviceId, int errorSeverity, long regId) {
            boolean remindScheduled = true;
            List<TroubleRegistrationNotification> notifications = troubleRepository.getTroubleRegistrationNotificationData(regId);
            for (TroubleRegistrationNotification notification : notifications) {
                TroubleRemindList reminder = new TroubleRemindList();
                reminder.setDeviceId(deviceId);
                reminder.setTroubleRegId(regId);
                reminder.setTroubleInstanceId((int)troubleInstanceId);
                reminder.setRemindTime(new Date());
                reminder.setRemindPeriod(notification.getNotificationRemindPeriod());
                reminder.setRemindNumber(notification.getNotificationRemindNum());
                reminder.setRegNotificationId(notification.getId());

                troubleRepository.saveObject(reminder);
            }
            return remindScheduled;
        }
        
        /**
         * Fires the Quartz job named troubleRemindInvoker in group DEFAULT immediately, outside
         * its regular schedule. Scheduler errors are logged as warnings, not thrown.
         */
        public void runRemindTrigger() {
            try {
                scheduler.triggerJob("troubleRemindInvoker", "DEFAULT");
            } catch (SchedulerException ex) {
                LOGGER.warning(ex.getMessage());
            }
        }

    public TroubleRepository getTroubleRepository() {
        return troubleRepository;
    }
    
    public synchronized void scheduleJob(TroubleUpdateJob worker) {
        // Interrupting the previous worker only requests that it stop. The new thread starts
        // without waiting, so the old one may still be finishing while the new one runs.
        // Synchronization keeps two callers from replacing the tracked thread at the same time.
        if((troubleUpdateThread != null) && (troubleUpdateThread.isAlive())) {
            troubleUpdateThread.interrupt();            
        }
        troubleUpdateThread = new Thread(worker);
        troubleUpdateThread.start();
    }
}
