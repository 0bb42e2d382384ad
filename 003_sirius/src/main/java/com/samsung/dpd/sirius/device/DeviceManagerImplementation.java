/*
 * Keeps a catalogue of network and locally attached devices in a repository and the group
 * memberships that go with it. Devices are added by probing them over SNMP or a local connector,
 * read into a Device through a shared DeviceSession, and then saved and placed into predefined,
 * model and auto groups inside one transaction. Later refreshes re-read attributes outside any
 * transaction and copy only changed values back, marking the device disconnected when it cannot be
 * reached. Group membership is held twice: a direct row per group, and a reference-counted row for
 * the group and each ancestor, which nested group queries can use. Every change to devices, group
 * lists, memberships and properties is sent to the matching listener collection.
 */
package com.samsung.dpd.sirius.device;

import com.samsung.dpd.sirius.Activator;
import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.BindedProperty;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.snmp.SnmpSettings;
import com.samsung.dpd.sirius.device.autogroup.AutoGroupRepository;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeEvent;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeListener;
import com.samsung.dpd.sirius.device.event.DeviceListChangeEvent;
import com.samsung.dpd.sirius.device.event.DeviceListChangeListener;
import com.samsung.dpd.sirius.device.event.GroupListChangeEvent;
import com.samsung.dpd.sirius.device.event.GroupListChangeListener;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeListener;
import com.samsung.dpd.sirius.device.exception.CommunicationException;
import com.samsung.dpd.sirius.device.exception.DeviceBlockedException;
import com.samsung.dpd.sirius.device.exception.ObjectAlreadyExistsException;
import com.samsung.dpd.sirius.device.filter.CustomGroupDeviceFilter;
import com.samsung.dpd.sirius.device.filter.DeviceFilter;
import com.samsung.dpd.sirius.device.filter.IpAddressFilter;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sirius.logging.ErrorCodeMessage;
import com.samsung.dpd.sopapi.attributes.Enabled;
import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.attributes.SecuThru;
import com.samsung.dpd.sopapi.device.Attribute;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.device.DeviceLocatorLocal;
import com.samsung.dpd.sopapi.device.DeviceLocatorNetwork;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp3;
import com.samsung.dpd.sopapi.device.DeviceSession;
import com.samsung.dpd.sopapi.device.DeviceSessionImplementation;
import com.samsung.dpd.sopapi.snmp.SnmpAuthProtocol;
import com.samsung.dpd.sopapi.snmp.SnmpPrivProtocol;
import com.samsung.dpd.sopapi.utils.DeviceDetector;
import com.samsung.dpd.sopapi.wmi.LocalDevice;
import com.samsung.dpd.sopapi.wmi.LocalDeviceConnector;

import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;

import org.apache.commons.beanutils.PropertyUtils;
import org.osgi.framework.ServiceRegistration;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

@Repository
public class DeviceManagerImplementation implements DeviceManager, InitializingBean {

	/**
	 * Diagnostic logger for this class; user-facing messages go to userLogger under a separate
	 * logger name.
	 */
	private static final Logger logger = Logger.getLogger(DeviceManagerImplementation.class.getName());
	private static final Logger userLogger = Logger.getLogger("userlogger.devicemanagement");

	/**
	 * Property names read from a device when it is added and on a default refresh; each must be a
	 * Device bean property, since values are copied by name through PropertyUtils.
	 */
	private static final Collection<String> innitialAttributes = Arrays.asList(new String[] { "serialNumber",
			"hwAddress", "deviceStatus", "printerStatus", "location", "modelName", "imageUrl", "manufacturer",
			"hostName", "markerSupplies", "pagesPrinted", "pagesPrintedPowerOn", "pagesPrintedMono",
			"pagesPrintedColor", "service", "system", "secuThru", "storages", "consoleText", "consoleLocked",
			"contact", "sysUptime", "subnetMask", "gatewayAddress", "duplexSupported", "memorySize", "sysDescr",
			"pagesPrintedUnit" });

	private ServiceRegistration serviceRegistration;
	private TransactionTemplate transactionTemplate;
	private DeviceRepository deviceRepository;
	private PropertiesRepository propertiesRepository;
	private AutoGroupRepository autoGroupRepository;

	/**
	 * Copy-on-write collections let listeners be added or removed while an event is being
	 * delivered; the history listeners are kept in a set, so adding one twice has no effect.
	 */
	private final Collection<HistoryPropertyChangeListener> deviceChangeListeners = new CopyOnWriteArraySet<HistoryPropertyChangeListener>();
	private final Collection<DeviceListChangeListener> deviceListChangeListeners = new CopyOnWriteArrayList<DeviceListChangeListener>();
	private final Collection<GroupListChangeListener> groupListChangeListeners = new CopyOnWriteArrayList<GroupListChangeListener>();
	private final Collection<DeviceGroupsChangeListener> groupDevicesChangeListeners = new CopyOnWriteArrayList<DeviceGroupsChangeListener>();

	/**
	 * Stays -1 until the first add attempt, then holds the wall-clock millis of the latest
	 * attempt, set even when the add fails.
	 */
	private long lastDeviceAddedTime = -1;

	/**
	 * Bound in setPropertiesRepository with default "15"; calculateNewDeviceBoundary reads it as a
	 * count of days.
	 */
	private BindedProperty PROPERTY_NEWDEVICETIME;

	/**
	 * One session serves every device query, so SNMP timeout and retry settings apply to all of
	 * them.
	 */
	private final DeviceSession deviceSession = new DeviceSessionImplementation();

	/**
	 * Spring calls this after the required setters, so propertiesRepository is already present to
	 * load the saved SNMP settings into the session; the service is published under the
	 * DeviceManager interface name.
	 */
	public void afterPropertiesSet() throws Exception {
		serviceRegistration = Activator.getBundleContext().registerService(DeviceManager.class.getName(), this, null);

		SnmpSettings settings = new SnmpSettings();
		propertiesRepository.loadBean(settings);

		deviceSession.setSnmpTimeout(settings.getSnmpTimeout());
		deviceSession.setSnmpRetryCount(settings.getSnmpRetryCount());
	}

	public void setSnmpTimeout(int snmpTimeout) {
		deviceSession.setSnmpTimeout(snmpTimeout);
	}

	public void setSnmpRetryCount(int snmpRetryCount) {
		deviceSession.setSnmpRetryCount(snmpRetryCount);
	}

	/**
	 * Unregisters the service published in afterPropertiesSet, so it assumes that method has run.
	 */
	public void destroy() throws Exception {
		serviceRegistration.unregister();
	}

	@Required
	public void setDeviceRepository(DeviceRepository deviceRepository) {
		this.deviceRepository = deviceRepository;
	}

	@Required
	public void setPlatformTransactionManager(PlatformTransactionManager platformTransactionManager) {
		// Methods that need their own transaction boundaries use this template instead of
		// annotations.
		this.transactionTemplate = new TransactionTemplate(platformTransactionManager);
	}

	@Required
	public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
		this.propertiesRepository = propertiesRepository;
		PROPERTY_NEWDEVICETIME = propertiesRepository.bindProperty("discovery.timeBoundary", "15");
	}

	@Required
	public void setAutoGroupRepository(AutoGroupRepository autoGroupRepository) {
		this.autoGroupRepository = autoGroupRepository;
	}

	public long getLastDeviceAddedTime() {
		return lastDeviceAddedTime;
	}

	public DeviceSession getDeviceSession() {
		return deviceSession;
	}

	/**
	 * Probes the host with a 5000 ms timeout and builds a locator for the first SNMP version it
	 * answers, checked in the order 2, then 1, then 3, before handing off to
	 * addDevice(DeviceLocator).
	 */
	public Device addDevice(String ip) throws CommunicationException, ObjectAlreadyExistsException,
			DeviceBlockedException, InterruptedException {
		try {
			SnmpSettings snmpSettings = new SnmpSettings();
			// Settings are re-read on every call, so changes to the stored community or v3
			// credentials apply to the next add.
			propertiesRepository.loadBean(snmpSettings);

			lastDeviceAddedTime = System.currentTimeMillis();

			Collection snmpProtocolVersions = DeviceDetector.pingHost(InetAddress.getByName(ip), 5000L,
					snmpSettings.getReadCommunity(), snmpSettings.getReadCommunity());
			if (snmpProtocolVersions.contains(2)) {
				return addDevice(DeviceLocator.create(ip, DeviceLocatorSnmp.ProtocolVersion.SNMP2,
						snmpSettings.getReadCommunity(), snmpSettings.getWriteCommunity()));
			}
			if (snmpProtocolVersions.contains(1)) {
				return addDevice(DeviceLocator.create(ip, DeviceLocatorSnmp.ProtocolVersion.SNMP1,
						snmpSettings.getReadCommunity(), snmpSettings.getWriteCommunity()));
			}
			if (snmpProtocolVersions.contains(3)) {
				String authPassword = null;
				String privPassword = null;

				// With hex passwords enabled, "0x" is prefixed to both stored passwords before
				// they reach the locator; otherwise they pass through unchanged.
				if (snmpSettings.isHexPasswords()) {
					authPassword = "0x" + snmpSettings.getAuthPassword();
					privPassword = "0x" + snmpSettings.getPrivPassword();
				} else {
					authPassword = snmpSettings.getAuthPassword();
					privPassword = snmpSettings.getPrivPassword();
				}

				return addDevice(DeviceLocator.create(ip, snmpSettings.getUserName(), snmpSettings.getContextName(),
						snmpSettings.getAuthProtocolEnum(), authPassword, snmpSettings.getPrivProtocolEnum(),
						privPassword));
			}

			// Reached when the probe finds no SNMP version 1, 2 or 3, including when the
			// collection comes back empty.
			throw new CommunicationException("Host doesn't respond to SNMP requests");
		} catch (CommunicationException e) {
			// Logs error code 10003 to the user log with the IP as parameter, then rethrows, so
			// callers still see the failure.
			userLogger
					.log(Level.WARNING, ErrorCodeMessage.encode(10003, I18NKeys.CORE_DEVICE_CONNECTION_FAILURE.name()),
							ip);
			throw e;
		} catch (IncorrectResultSizeDataAccessException e) {
			throw new RuntimeException(e);
		} catch (AuthenticationException e) {
			logger.warning("Device: " + ip + " was added to unconfigured devices list");
			throw new CommunicationException(e);
		} catch (UnknownHostException e) {
			throw new CommunicationException(e);
		}
	}

	/**
	 * Returns how many local devices on the machine were added. With exactly one device found, an
	 * already-existing or blocked result is rethrown; with several, those devices are skipped so
	 * the rest can still be added. Communication failures are skipped in both cases, so the result
	 * can be 0 without an exception.
	 */
	public int addLocalDevices(String machine, String login, String password) throws UnknownHostException,
			AuthenticationException, ConnectException, DeviceBlockedException {
		lastDeviceAddedTime = System.currentTimeMillis();
		int result = 0;

		// The canonical host name is used for both the connector and each locator, so every device
		// on the machine shares one network name.
		String fullHostName = InetAddress.getByName(machine).getCanonicalHostName();

		LocalDeviceConnector connector = new LocalDeviceConnector();
		List<LocalDevice> list = connector.getDevices(fullHostName, login, password);
		for (LocalDevice localDevice : list) {
			try {
				addDevice(DeviceLocator.create(fullHostName, localDevice.getSerialNumber(), login, password));
				result++;
			} catch (ObjectAlreadyExistsException e) {
				if (list.size() == 1) {
					throw e;
				}
			} catch (DeviceBlockedException e) {
				if (list.size() == 1) {
					throw e;
				}
			} catch (CommunicationException ex) {
			}
		}
		return result;
	}

	/**
	 * Reads the initial attributes from the device and saves it. A device already in the
	 * repository in state BLOCKED is refused. For one that is ACTIVE, saveDeviceDB still commits
	 * the new locator before ObjectAlreadyExistsException is thrown with the stored device. A
	 * DELETED or unknown device counts as new.
	 */
	public Device addDevice(DeviceLocator deviceLocator) throws CommunicationException, ObjectAlreadyExistsException,
			AuthenticationException, DeviceBlockedException {
		lastDeviceAddedTime = System.currentTimeMillis();

		try {
			final Device device = requestDeviceAttributes(deviceLocator, innitialAttributes);
			device.setNewDevice(true);
			device.setState(Device.State.ACTIVE);
			device.setDateAdded(new Date());

			// The locator's host name is replaced with the name the device reports only when that
			// name resolves to the same address bytes as the device's IP; a name that does not
			// resolve leaves the locator unchanged.
			if (deviceLocator instanceof DeviceLocatorNetwork) {
				try {
					DeviceLocatorNetwork deviceLocatorNetwork = (DeviceLocatorNetwork) deviceLocator;

					if (Arrays.equals(InetAddress.getByName(device.getHostName()).getAddress(), device.getIpAddress()
							.getAddress())) {
						deviceLocatorNetwork.setHostName(device.getHostName());
					}
				} catch (UnknownHostException e) {
				}
			}

			device.setDeviceLocator(deviceLocator);

			// Devices are matched by serial number together with hardware address, not by IP, so a
			// device that moved to a new address is found as the same entry.
			Device existingDevice = deviceRepository.getDevice(device.getSerialNumber(), device.getHwAddress());
			if ((existingDevice != null) && (existingDevice.getState().equals(Device.State.BLOCKED))) {
				throw new DeviceBlockedException();
			}

			// Decided before the save, because saveDeviceDB sets the stored device back to ACTIVE
			// and the earlier state would be lost.
			boolean newDevice = (existingDevice == null) || (existingDevice.getState().equals(Device.State.DELETED));
			Device deviceDB = saveDeviceDB(device);
			if (!newDevice) {
				throw new ObjectAlreadyExistsException(deviceDB);
			}
			return deviceDB;
		} catch (AuthenticationException e) {
			if ((deviceLocator instanceof DeviceLocatorSnmp3)) {
				DeviceLocatorSnmp3 deviceLocatorSnmp3 = (DeviceLocatorSnmp3) deviceLocator;

				UnconfiguredDevice unconfigured = deviceRepository.getUnconfugredDevice(deviceLocatorSnmp3.getHostName());
				if (unconfigured == null) {
					unconfigured = new UnconfiguredDevice();
					unconfigured.setDisconnected(false);
					unconfigured.setNetworkName(deviceLocatorSnmp3.getHostName());
					deviceRepository.addUnconfiguredDevice(unconfigured);
				}
			}
			throw e;
		}
	}

	/**
	 * Runs in one transaction. It inserts an unknown device, or reactivates a stored one and gives
	 * it the new locator. Only a truly new or previously DELETED device goes on to the rest of the
	 * steps. For an ACTIVE match the stored device is returned right after the locator update.
	 */
	public Device saveDeviceDB(final Device device) {
		return (Device) this.transactionTemplate.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				Device existingDevice = deviceRepository.getDevice(device.getSerialNumber(), device.getHwAddress());

				boolean newDevice = false;
				if (existingDevice == null) {
					newDevice = true;
					deviceRepository.saveDevice(device);
					existingDevice = device;
				} else {
					newDevice = existingDevice.getState().equals(Device.State.DELETED);
					existingDevice.setState(Device.State.ACTIVE);
					existingDevice.setDeviceLocator(device.getDeviceLocator());
					if (!newDevice) {
						return existingDevice;
					}
				}

				// The new device starts unflagged, and every other device with the same IP string
				// is flagged as a duplicate. The count is split into pages of 10: for a count of
				// 23 the loop reads offsets 0, 10 and 20.
				existingDevice.setIpAddressDuplicated(false);

				IpAddressFilter ipAddressFilter = new IpAddressFilter(existingDevice.getIpAddressString());
				final int count = deviceRepository.getDevicesTotalNumber(ipAddressFilter);
				final int maxResults = 10;

				for (int i = 0; i < count; i += maxResults) {
					for (Device dev : deviceRepository.getDevices(ipAddressFilter, DeviceSorter.EMPTY_SORTER, i,
							maxResults)) {
						if (!dev.getId().equals(existingDevice.getId())) {
							dev.setIpAddressDuplicated(true);
						}

					}

				}
				if (newDevice) {
					fireDeviceListChangeEvent(existingDevice, DeviceListChangeEvent.Type.ADD);
				}

				if (DeviceManagerImplementation.logger.isLoggable(Level.FINEST)) {
					DeviceManagerImplementation.logger
							.finest("Loading predefined groups (all, ungrouped, consumables)");
				}

				// Auto groups are looked up first because they decide whether the device also goes
				// into "ungrouped". The "all" group is required, and the transaction fails without
				// it.
				Collection autoGroups = DeviceManagerImplementation.this.autoGroupRepository.getAutoGroups(existingDevice);
				Group allGroup = deviceRepository.getPredefinedGroup("custom", "all");
				if (allGroup == null) {
					throw new IllegalArgumentException("Groups All and Ungrouped must exist in database");
				}
				addDeviceToGroup(allGroup, existingDevice);
				if ((autoGroups == null) || (autoGroups.isEmpty())) {
					Group ungroupedGroup = deviceRepository.getPredefinedGroup("custom", "ungrouped");
					addDeviceToGroup(ungroupedGroup, existingDevice);
				}

				// Colour comes from the freshly read device, not the stored one, so the consumable
				// group follows what the device just reported.
				String consumableName = device.isColor() ? "color" : "mono";
				Group consumableGroup = deviceRepository.getPredefinedGroup("consumable", consumableName);
				addDeviceToGroup(consumableGroup, existingDevice);

				String modelName = existingDevice.getModelName();
				if (modelName != null) {
					// Model groups are created on demand, one per distinct model name, with type
					// "model".
					Group modelGroup = deviceRepository.getPredefinedGroup("model", modelName);
					if (modelGroup == null) {
						modelGroup = new Group();
						modelGroup.setPredefinedGroupType("model");
						modelGroup.setName(modelName);
						deviceRepository.addGroup(modelGroup);
					}
					addDeviceToGroup(modelGroup, existingDevice);
				}
				if (autoGroups != null) {
					Iterator autoGroupIterator = autoGroups.iterator();
					while (autoGroupIterator.hasNext()) {
						Group group = (Group) autoGroupIterator.next();

						addDeviceToGroup(group, existingDevice);
					}
				}

				// Evicting and reloading by id makes the events below read the stored state after
				// the group changes instead of the cached instance.
				deviceRepository.evict(existingDevice);
				existingDevice = deviceRepository.getDevice(existingDevice.getId());

				// One history event per initial attribute, with null as the old value, gives
				// listeners a starting value for each property of the new device.
				for (String propertyName : innitialAttributes) {
					if (PropertyUtils.isReadable(device, propertyName) && PropertyUtils.isWriteable(device, propertyName)) {
						try {
							fireDeviceChangeEvent(existingDevice, propertyName, null,
									PropertyUtils.getProperty(existingDevice, propertyName));
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						} catch (InvocationTargetException e) {
							throw new RuntimeException(e);
						} catch (NoSuchMethodException e) {
							throw new RuntimeException(e);
						}
					}
				}

				return existingDevice;
			}
		});
	}

	/**
	 * Shared by delete and block; only the target state differs. Removing the device from each of
	 * its groups can put it back into "ungrouped", because removeDeviceFromGroup re-adds ungrouped
	 * when no grouped entry is left. That is why ungrouped is removed last. An unknown id does
	 * nothing and fires no event.
	 */
	private void doRemoveDevice(Long deviceId, boolean blocked) {
		Device device =  this.deviceRepository.getDevice(deviceId);
		if (device != null) {
			device.setState(blocked ? Device.State.BLOCKED : Device.State.DELETED);
			Iterator groupIterator = device.getGroups().iterator();
			while (groupIterator.hasNext()) {
				removeDeviceFromGroup((Group) groupIterator.next(), device);
			}
			Group ungrouped = this.deviceRepository.getPredefinedGroup("custom", "ungrouped");
			removeDeviceFromGroup(ungrouped, device);

			fireDeviceListChangeEvent(device, DeviceListChangeEvent.Type.REMOVE);
		}
	}

	@Transactional
	public void deleteDevice(Long deviceId) {
		doRemoveDevice(deviceId, false);
	}

	@Transactional
	public void blockDevice(Long deviceId) {
		doRemoveDevice(deviceId, true);
	}

	/**
	 * Unblocking sets DELETED, not ACTIVE, so the device stays out of the list until added again,
	 * and addDevice then treats it as new.
	 */
	@Transactional
	public void unblockDevice(Long deviceId) {
		Device device = this.deviceRepository.getDevice(deviceId);
		if (device != null) {
			device.setState(Device.State.DELETED);
		}
	}

	public Device getDevice(Long id) {
		return this.deviceRepository.getDevice(id);
	}

	public Device getDeviceForUpdate(Long id) {
		return this.deviceRepository.getDeviceForUpdate(id);
	}

	public Device getDevice(String serialNumber, String hwAddress) {
		return this.deviceRepository.getDevice(serialNumber, hwAddress);
	}

	public Device getDeviceForUpdate(String serialNumber, String hwAddress) {
		return this.deviceRepository.getDeviceForUpdate(serialNumber, hwAddress);
	}

	public List<Device> getDevices(int startFrom, int size) {
		return this.deviceRepository.getDevices(startFrom, size);
	}

	@Transactional(readOnly = true)
	public List<Long> getDeviceIds(DeviceFilter filter) {
		return this.deviceRepository.getDeviceIds(filter);
	}

	public List<Device> getDevices(DeviceFilter filter, int startFrom, int size) {
		return this.deviceRepository.getDevices(filter, startFrom, size);
	}

	public List<Device> getDevices(DeviceFilter filter, DeviceSorter sorter, int startFrom, int size) {
		return this.deviceRepository.getDevices(filter, sorter, startFrom, size);
	}

	public List<Device> getDevices(DeviceFilter filter, DeviceSorter sorter, Collection<String> properties,
			int startFrom, int size) {
		return this.deviceRepository.getDevices(filter, sorter, properties, startFrom, size);
	}

	public List<Long> getDeviceIds(DeviceFilter filter, DeviceSorter sorter, Integer startFrom, Integer size) {
		return this.deviceRepository.getDeviceIds(filter, sorter, startFrom, size);
	}

	public List<Device> getDevices(List<Long> deviceIds, DeviceSorter orderBy) {
		return this.deviceRepository.getDevices(deviceIds, orderBy);
	}

	public int getDevicesTotalNumber(DeviceFilter filter) {
		return this.deviceRepository.getDevicesTotalNumber(filter);
	}

	/**
	 * Requests each named attribute, then copies the values into a new Device by property name. It
	 * sets the network name from a network or local locator and the four feature flags from the
	 * session, and resolves the IP from that network name. Bean reflection errors become
	 * RuntimeException, and connect or name-resolution errors become CommunicationException. An
	 * AuthenticationException passes to the caller unchanged.
	 */
	private Device requestDeviceAttributes(DeviceLocator deviceLocator, Collection<String> attrs)
			throws CommunicationException, AuthenticationException {
		try {
			Device device = new Device();
			device.setDeviceLocator(deviceLocator);

			Map map = new HashMap();

			for (String attributeName : attrs) {
				map.put(attributeName, this.deviceSession.getAttribute(deviceLocator, attributeName));
			}

			// Values are gathered into a map first and copied afterwards, so all attribute reads
			// finish before any property is set.
			for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
				PropertyUtils.setProperty(device, (String) entry.getKey(), ((Attribute) entry.getValue()).getValue());
			}

			if (deviceLocator instanceof DeviceLocatorNetwork) {
				device.setNetworkName(((DeviceLocatorNetwork) deviceLocator).getHostName());
			} else if (deviceLocator instanceof DeviceLocatorLocal) {
				device.setNetworkName(((DeviceLocatorLocal) deviceLocator).getHostName());
			}

			device.setFileStorageSupported(this.deviceSession.isFileStorageSupported(deviceLocator));
			device.setFwUpdateSupported(this.deviceSession.isFirmwareUpdateSupported(deviceLocator));
			device.setEamSupported(this.deviceSession.isEamSupported(deviceLocator));
			device.setAccSupported(this.deviceSession.isAccSupported(deviceLocator));
			// With a locator that is neither network nor local, the network name stays unset and
			// is resolved as it stands.
			device.setIpAddress(InetAddress.getByName(device.getNetworkName()));
			return device;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (ConnectException e) {
			throw new CommunicationException(e);
		} catch (UnknownHostException e) {
			throw new CommunicationException(e);
		}
	}

	public void updateDevice(Long deviceId) {
		updateDevice(deviceId, innitialAttributes, true);
	}

	/**
	 * Refreshes one stored device. A first short transaction picks the properties to fetch and
	 * returns the locator. The device is then queried outside any transaction. A second
	 * transaction merges the result into a freshly locked copy. Any communication or
	 * authentication failure instead marks the device disconnected in its own transaction.
	 */
	public void updateDevice(final Long deviceId, final Collection<String> propertiesToUpdate, final boolean notify) {
		if (!notify) {
			// Only true is accepted; the notify checks further down are therefore always
			// satisfied.
			throw new RuntimeException("notify flag must be true to prevent data desync");
		}
		final Collection<String> propertiesToSet = new HashSet<String>();

		DeviceLocator deviceLocator = (DeviceLocator) this.transactionTemplate.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				Device device = deviceRepository.getDevice(deviceId);
				// Names that are not readable and writable bean properties on Device are dropped;
				// an IllegalArgumentException from the property check is ignored so one bad name
				// does not abort the refresh.
				for (String propertyName : propertiesToUpdate) {
					try {
						if (PropertyUtils.isReadable(device, propertyName)
								&& PropertyUtils.isWriteable(device, propertyName)) {
							propertiesToSet.add(propertyName);
						}
					} catch (IllegalArgumentException e) {
					}
				}
				// Serial number and hardware address are always fetched, even when the caller's
				// list leaves them out.
				propertiesToSet.add("serialNumber");
				propertiesToSet.add("hwAddress");
				return device.getDeviceLocator();
			}
		});
		try {
			final Device newDevice = requestDeviceAttributes(deviceLocator, propertiesToSet);

			this.transactionTemplate.execute(new TransactionCallbackWithoutResult() {
				protected void doInTransactionWithoutResult(TransactionStatus status) {
					Device device = deviceRepository.getDeviceForUpdate(deviceId);
					// If the identity read from the address differs from the stored one, another
					// device now answers there. The stored device is marked disconnected and
					// flagged as a duplicate, and none of its properties are overwritten.
					if (!device.getUniqueId().equals(newDevice.getUniqueId())) {
						setDeviceDisconnected(deviceId, notify);
						device.setIpAddressDuplicated(true);
					}

					if (device.getUniqueId().equals(newDevice.getUniqueId())) {
						device.setNewDevice(false);

						// When the device has a new IP, it is unflagged and every other device on
						// that address is flagged, in pages of 10 as in saveDeviceDB.
						if (!device.getIpAddress().equals(newDevice.getIpAddress())) {
							device.setIpAddressDuplicated(false);

							IpAddressFilter ipAddressFilter = new IpAddressFilter(newDevice.getIpAddressString());
							final int count = deviceRepository.getDevicesTotalNumber(ipAddressFilter);
							final int maxResults = 10;
							for (int i = 0; i < count; i += maxResults) {
								for (Device dev : deviceRepository.getDevices(ipAddressFilter,
										DeviceSorter.EMPTY_SORTER, i, maxResults)) {
									if (!dev.getId().equals(device.getId())) {
										dev.setIpAddressDuplicated(true);
									}

								}

							}

						}

						for (String propertyName : propertiesToSet) {
							boolean equals = true;
							// Captured per property, so a reconnect is announced only on the first
							// pass; after that disconnected is already false.
							boolean disconnected = device.isDisconnected();
							Device.Status stat = device.getStatus();
							if (disconnected) {
								device.setDisconnected(false);
								if (notify) {
									fireDeviceChangeEvent(device, "disconnected", Boolean.valueOf(true),
											Boolean.valueOf(false));
								}
							}
							try {
								Object oldValue = PropertyUtils.getProperty(device, propertyName);
								Object newValue = PropertyUtils.getProperty(newDevice, propertyName);

								// Despite its name, equals holds true when the value changed or
								// the stored value is null; only then is the value copied and an
								// event fired.
								equals = (oldValue == null) || (!oldValue.equals(newValue));

								// Arrays compare by identity, so byte arrays are compared by
								// content instead: two distinct arrays holding the same bytes give
								// equals false, and nothing is written.
								if (newValue instanceof byte[]) {
									if (oldValue instanceof byte[]) {
										byte[] newbytes = (byte[]) newValue;
										byte[] oldbytes = (byte[]) oldValue;

										equals = !Arrays.equals(newbytes, oldbytes);
									}
								}

								if (equals) {
									PropertyUtils.setProperty(device, propertyName, newValue);
									if (notify) {
										fireDeviceChangeEvent(device, propertyName, oldValue, newValue);
									}
								}
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							} catch (NoSuchMethodException e) {
								throw new RuntimeException(e);
							} catch (InvocationTargetException e) {
								throw new RuntimeException(e);
							}

							// Feature flags, IP and the communication date are copied from the
							// fresh read on each property pass, so they are refreshed whenever at
							// least one property was requested.
							device.setFileStorageSupported(newDevice.getFileStorageSupported());
							device.setFwUpdateSupported(newDevice.getFwUpdateSupported());
							device.setEamSupported(newDevice.getEamSupported());
							device.setAccSupported(newDevice.getAccSupported());
							device.setIpAddress(newDevice.getIpAddress());
							device.setDateCommunicated(new Date());

							// Status is compared with its value at the start of this pass, so a
							// change caused by the reconnect or the property just copied fires its
							// own status event.
							if ((!device.getStatus().equals(stat)) && (notify)) {
								fireDeviceChangeEvent(device, "status", stat, device.getStatus());
							}
						}
					}
				}
			});
		} catch (CommunicationException e) {
			this.transactionTemplate.execute(new TransactionCallbackWithoutResult() {
				protected void doInTransactionWithoutResult(TransactionStatus status) {
					setDeviceDisconnected(deviceId, notify);
				}

			});
		} catch (AuthenticationException e) {
			this.transactionTemplate.execute(new TransactionCallbackWithoutResult() {
				protected void doInTransactionWithoutResult(TransactionStatus status) {
					setDeviceDisconnected(deviceId, notify);
				}

			});
		}
	}

	/**
	 * Only acts on a device that is not already disconnected, so repeated failures fire each event
	 * once. Status is captured before the flag is set so the event carries the value from before
	 * the change.
	 */
	private void setDeviceDisconnected(Long deviceId, boolean notify) {
		Device deviceF = this.deviceRepository.getDevice(deviceId);
		if (!deviceF.isDisconnected()) {
			Device.Status statue = deviceF.getStatus();
			deviceF.setDisconnected(true);
			if (notify) {
				fireDeviceChangeEvent(deviceF, "disconnected", Boolean.valueOf(false), Boolean.valueOf(true));
				fireDeviceChangeEvent(deviceF, "status", statue, deviceF.getStatus());
			}
		}
	}

	@Transactional
	public Group addGroup(String groupName, String description, long parentGroupId) {
		try {
			Group group = new Group();
			group.setName(groupName);
			group.setDescription(description);
			group.setPredefinedGroupType("custom");
			this.deviceRepository.addGroup(group);
			if (parentGroupId != -1L) {
				Group parentGroup = this.deviceRepository.getGroup(Long.valueOf(parentGroupId));
				parentGroup.getNestedGroups().add(group);
				group.setParentGroup(parentGroup);
			}
			fireGroupListChangeEvent(new HashSet(Arrays.asList(new Group[] { group })), GroupListChangeEvent.Type.ADD);

			return group;
		} catch (DataIntegrityViolationException e) {
			userLogger.log(Level.WARNING, ErrorCodeMessage.encode(10005, I18NKeys.CORE_DEVICE_GROUP_ALREADY_EXISTS
					.name()), groupName);
			throw e;
		}
	}

	/**
	 * Depth-first: the devices placed directly in this group are removed first, which also updates
	 * the counted entries of its ancestors. The nested groups are handled next, and the returned
	 * set holds this group and every descendant.
	 */
	private Set<Group> recursiveDeleteGroup(long groupId) {
		Set groupsToRemove = new HashSet();
		Group group = this.deviceRepository.getGroup(Long.valueOf(groupId));
		CustomGroupDeviceFilter filter = new CustomGroupDeviceFilter(groupId, false);

		for (Long deviceId : this.deviceRepository.getDeviceIds(filter)) {
			removeDeviceFromGroup(group, this.deviceRepository.getDevice(deviceId));
		}

		for (Group grp : group.getNestedGroups()) {
			groupsToRemove.addAll(recursiveDeleteGroup(grp.getId().longValue()));
		}

		groupsToRemove.add(group);

		return groupsToRemove;
	}

	/**
	 * Listeners get the full set of removed groups before any is deleted, and each group is
	 * fetched again by id just before deletion.
	 */
	@Transactional
	public void deleteGroup(long groupId) {
		Set<Group> groupsToRemove = recursiveDeleteGroup(groupId);

		fireGroupListChangeEvent(groupsToRemove, GroupListChangeEvent.Type.REMOVE);
		for (Group grp : groupsToRemove)
			this.deviceRepository.deleteGroup(this.deviceRepository.getGroup(grp.getId()));
	}

	/**
	 * Walks from the given group up through each parent, adding one to the device's counted entry
	 * at each level or creating it at 1. Only groups whose entry is created here go into
	 * changedGroups. Example: with B and C both under A, adding a device to B creates entries for
	 * B and A; adding it to C creates C's entry and raises A's counter to 2.
	 */
	private void addDeviceToAllGroups(Group group, Device device, Set<Group> changedGroups) {
		while (true) {
			DeviceAllGroup deviceAllGroup = this.deviceRepository.getDeviceAllGroup(group, device);
			if (deviceAllGroup == null) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.finest("New all group entry for group " + group.getName() + " device "
							+ device.getHostName());
				}

				deviceAllGroup = new DeviceAllGroup();
				deviceAllGroup.setDeviceId(device.getId().longValue());
				deviceAllGroup.setGroupId(group.getId().longValue());
				deviceAllGroup.setReferenceCounter(Integer.valueOf(1));

				if (logger.isLoggable(Level.FINEST)) {
					logger.finest("Group " + group.getName() + " increment group counter");
				}

				changedGroups.add(group);
			} else {
				deviceAllGroup.setReferenceCounter(Integer.valueOf(deviceAllGroup.getReferenceCounter().intValue() + 1));
			}

			this.deviceRepository.save(deviceAllGroup);
			if (group.getParentGroup() == null)
				break;
			group = group.getParentGroup();
		}
	}

	/**
	 * A custom group other than "all" and "ungrouped" first takes the device out of "ungrouped".
	 * The direct and counted entries are written only when no direct entry exists, so adding the
	 * same device twice changes nothing and fires no event.
	 */
	@Transactional
	public void addDeviceToGroup(Group group, Device device) {
		if ((group.getPredefinedGroupType().equals("custom"))
				&& (!group.getName().equals("ungrouped"))
				&& (!group.getName().equals("all"))) {
			Group ungroup = this.deviceRepository.getPredefinedGroup("custom", "ungrouped");
			removeDeviceFromGroup(ungroup, device);
		}

		if (this.deviceRepository.getDeviceGroup(group, device) == null) {
			DeviceGroup deviceGroup = new DeviceGroup();
			deviceGroup.setDeviceId(device.getId().longValue());
			deviceGroup.setGroupId(group.getId().longValue());
			this.deviceRepository.save(deviceGroup);
			Set changedGroups = new HashSet();
			addDeviceToAllGroups(group, device, changedGroups);

			fireDeviceGroupsChangeEvent(device, group, changedGroups, DeviceGroupsChangeEvent.Type.ADD);
		}
	}

	/**
	 * Reverse of addDeviceToAllGroups: lowers the counter at the group and each ancestor, deleting
	 * an entry when it reaches 0 and recording that group as changed. Continuing the example,
	 * removing the device from B deletes B's entry and lowers A's counter from 2 to 1, so only B
	 * is reported. A missing entry throws IllegalArgumentException.
	 */
	private void removeDeviceFromAllGroups(Group group, Device device, Set<Group> changedGroups) {
		DeviceAllGroup deviceAllGroup = this.deviceRepository.getDeviceAllGroup(group, device);

		if (deviceAllGroup == null) {
			throw new IllegalArgumentException("Trying to delete device (" + device.getId() + ") from group("
					+ group.getId() + ") which doesn't contain this device.");
		}

		deviceAllGroup.setReferenceCounter(Integer.valueOf(deviceAllGroup.getReferenceCounter().intValue() - 1));

		if (deviceAllGroup.getReferenceCounter().intValue() == 0) {
			this.deviceRepository.deleteDeviceAllGroup(deviceAllGroup);

			changedGroups.add(group);
		}

		Group parentGroup = group.getParentGroup();

		if (parentGroup != null)
			removeDeviceFromAllGroups(parentGroup, device, changedGroups);
	}

	/**
	 * Does nothing when the device has no direct entry in the group. After removal from a custom
	 * group whose unique id matches neither fixed string, the device is put back into "ungrouped"
	 * if it no longer has a counted entry in the "grouped" group.
	 */
	@Transactional
	public void removeDeviceFromGroup(Group group, Device device) {
		DeviceGroup deviceGroup = this.deviceRepository.getDeviceGroup(group, device);
		if (deviceGroup != null) {
			this.deviceRepository.deleteDeviceGroup(deviceGroup);
			Set changedGroups = new HashSet();
			removeDeviceFromAllGroups(group, device, changedGroups);
			if ((group.getPredefinedGroupType().equals("custom"))
					&& (!group.getUniqueId().equals("all;null;custom"))
					&& (!group.getUniqueId().equals("ungrouped;null;custom"))) {
				Group groupedGroup = this.deviceRepository.getPredefinedGroup("custom", "grouped");
				DeviceAllGroup groupedEntry = this.deviceRepository.getDeviceAllGroup(groupedGroup, device);
				if (groupedEntry == null) {
					Group ungroupedGroup = this.deviceRepository.getPredefinedGroup("custom", "ungrouped");
					addDeviceToGroup(ungroupedGroup, device);
				}
			}

			fireDeviceGroupsChangeEvent(device, group, changedGroups, DeviceGroupsChangeEvent.Type.REMOVE);
		}
	}

	/**
	 * The context class loader is switched to this class's loader only while the bound property is
	 * read, and restored in finally even if the read throws. Calendar field 5 is the day of month,
	 * so with the default of 15 the result is the current time minus 15 days.
	 */
	public Date calculateNewDeviceBoundary() {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		Calendar cal = Calendar.getInstance();
		try {
			Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
			cal.add(5, -1 * this.PROPERTY_NEWDEVICETIME.getIntValue());
		} finally {
			Thread.currentThread().setContextClassLoader(classLoader);
		}

		return cal.getTime();
	}

	/**
	 * Replaces the stored device's locator with an SNMP v1/v2 one on its current network name and
	 * stores the firmware credentials; an unknown id fails when the device is dereferenced.
	 */
	@Transactional
	public void updateDeviceLocator(Long deviceId, DeviceLocatorSnmp.ProtocolVersion version, String readCommunity,
			String writeCommunity, String fwLogin, String fwPassword) {
		Device device = getDevice(deviceId);

		device.setDeviceLocator(DeviceLocator.create(device.getNetworkName(), version, readCommunity, writeCommunity));
		device.setFwLogin(fwLogin);
		device.setFwPassword(fwPassword);
	}

	/**
	 * Same as above but for SNMPv3; the passwords are passed as given, without the "0x" prefix
	 * addDevice(String) can add.
	 */
	@Transactional
	public void updateDeviceLocator(Long deviceId, String userName, String contextName,
			SnmpAuthProtocol snmpAuthProtocol, String authPassword, SnmpPrivProtocol snmpPrivProtocol,
			String privPassword, String fwLogin, String fwPassword) {
		Device device = getDevice(deviceId);

		device.setDeviceLocator(DeviceLocator.create(device.getNetworkName(), userName, contextName, snmpAuthProtocol,
				authPassword, snmpPrivProtocol, privPassword));
		device.setFwLogin(fwLogin);
		device.setFwPassword(fwPassword);
	}

	/**
	 * Builds a local-device locator from the stored network name and serial number with new login
	 * credentials.
	 */
	@Transactional
	public void updateDeviceLocator(Long deviceId, String login, String password) {
		Device device = getDevice(deviceId);
		device.setDeviceLocator(DeviceLocator.create(device.getNetworkName(), device.getSerialNumber(), login, password));
	}

	public void addHistoryPropertyChangeListener(HistoryPropertyChangeListener l) {
		this.deviceChangeListeners.add(l);
	}

	public void removeHistoryPropertyChangeListener(HistoryPropertyChangeListener l) {
		this.deviceChangeListeners.remove(l);
	}

	public void addDeviceListChangeListener(DeviceListChangeListener listener) {
		this.deviceListChangeListeners.add(listener);
	}

	public void removeDeviceListChangeListener(DeviceListChangeListener listener) {
		this.deviceListChangeListeners.remove(listener);
	}

	public void addGroupListChangeListener(GroupListChangeListener listener) {
		this.groupListChangeListeners.add(listener);
	}

	public void removeGroupListChangeListener(GroupListChangeListener listener) {
		this.groupListChangeListeners.remove(listener);
	}

	public void addGroupDevicesChangeListener(DeviceGroupsChangeListener listener) {
		this.groupDevicesChangeListeners.add(listener);
	}

	public void removeGroupDevicesChangeListener(DeviceGroupsChangeListener listener) {
		this.groupDevicesChangeListeners.remove(listener);
	}

	/**
	 * Listeners run on the caller's thread, inside whatever transaction is open, so an exception
	 * from one stops delivery to the rest and reaches the caller.
	 */
	private void fireDeviceListChangeEvent(Device device, DeviceListChangeEvent.Type type) {
		DeviceListChangeEvent event = new DeviceListChangeEvent(this, type, device, Calendar.getInstance());
		for (DeviceListChangeListener listener : deviceListChangeListeners)
			listener.deviceListChanged(event);
	}

	private void fireGroupListChangeEvent(Set<Group> groups, GroupListChangeEvent.Type type) {
		GroupListChangeEvent event = new GroupListChangeEvent(this, type, groups);
		for (GroupListChangeListener listener : this.groupListChangeListeners)
			listener.groupListChanged(event);
	}

	private void fireDeviceChangeEvent(Device device, String propertyName, Object oldValue, Object newValue) {
		HistoryPropertyChangeEvent event = new HistoryPropertyChangeEvent(device, propertyName, oldValue, newValue,
				Calendar.getInstance());
		for (HistoryPropertyChangeListener listener : this.deviceChangeListeners) {
			listener.historyPropertyChange(event);
		}
	}

	private void fireDeviceGroupsChangeEvent(Device device, Group group, Set<Group> affectedGroups,
			DeviceGroupsChangeEvent.Type type) {
		DeviceGroupsChangeEvent event = new DeviceGroupsChangeEvent(device, group, affectedGroups, type,
				Calendar.getInstance());
		for (DeviceGroupsChangeListener listener : this.groupDevicesChangeListeners) {
			listener.deviceGroupsChanged(event);
		}

	}

	public Group getGroup(Long groupId) {
		return this.deviceRepository.getGroup(groupId);
	}

	public Collection<Device> getDevices(Device.State state, DeviceFilter filter, DeviceSorter deviceSorter,
			int startFrom, int resultCount) {
		return this.deviceRepository.getDevices(state, filter, deviceSorter, startFrom, resultCount);
	}

	public int getDevicesTotalNumber(Device.State state, DeviceFilter filter) {
		return this.deviceRepository.getDevicesTotalNumber(state, filter);
	}

	public List<Long> getDeviceIds(Device.State state, DeviceFilter filter) {
		return this.deviceRepository.getDeviceIds(state, filter);
	}

	public List<ModelGroup> getModelGroups(DeviceFilter filter) {
		return this.deviceRepository.getModelGroups(filter);
	}

	/**
	 * Returns a one-entry map from protocol to port for the device's embedded web server. Secure
	 * TLS, when enabled, selects "https" and its port; otherwise "http" and the plain port. A port
	 * that is not reported stays -1. For example TLS enabled on port 443 gives {https=443}.
	 * Returns null when the attribute is absent or on a connect or authentication failure.
	 */
	public Map<String, Integer> getDeviceHttpInfo(Long deviceId) {
		Map httpInfo = new HashMap();
		String protocol = "http";
		int port = -1;
		try {
			Device device = getDevice(deviceId);

			// Assumes a network locator; the cast is not checked first.
			final DeviceLocatorNetwork deviceLocatorNetwork = (DeviceLocatorNetwork) device.getDeviceLocator();
			Ews ewsRes = (Ews) deviceSession.getAttribute(deviceLocatorNetwork, "ews").getValue();

			if (ewsRes == null) {
				return null;
			}
			if ((ewsRes.getEnableSecureTls() != null) && (ewsRes.getEnableSecureTls() == Enabled.ENABLE)) {
				protocol = "https";
				if (ewsRes.getSecureTlsPort() != null) {
					port = ewsRes.getSecureTlsPort().intValue();
				}
			} else if (ewsRes.getPort() != null) {
				port = ewsRes.getPort().intValue();
			}

			httpInfo.put(protocol, Integer.valueOf(port));

			return httpInfo;
		} catch (ConnectException e) {
			logger.warning("Connection exception while obtaining HTTP information for device: " + deviceId);
		} catch (AuthenticationException e) {
			logger.warning("Authentication exception while obtaining HTTP information for device: " + deviceId);
		}
		return null;
	}

	/**
	 * Same shape as getDeviceHttpInfo but built from the "system" and "secuThru" attributes. An
	 * enabled job-log agent selects "secuThru", but a secure-TLS flag checked afterwards overrides
	 * it with "https". The port only ever comes from the system attribute, so with secuThru alone
	 * it stays -1. Null is returned when both attributes are absent or on a connect or
	 * authentication failure.
	 */
	public Map<String, Integer> getAccDeviceHttpInfo(Long deviceId) {
		Map httpInfo = new HashMap();
		String protocol = "http";
		int port = -1;
		try {
			Device device = getDevice(deviceId);

			final DeviceLocatorNetwork deviceLocatorNetwork = (DeviceLocatorNetwork) device.getDeviceLocator();
			com.samsung.dpd.sopapi.attributes.System systemRes = (com.samsung.dpd.sopapi.attributes.System) deviceSession
					.getAttribute(deviceLocatorNetwork, "system").getValue();
			SecuThru secuThruRes = (SecuThru) deviceSession.getAttribute(deviceLocatorNetwork, "secuThru").getValue();

			if ((secuThruRes == null) && (systemRes == null)) {
				return null;
			}
			if ((secuThruRes != null) && (secuThruRes.getJoblogAgent() != null)
					&& (secuThruRes.getJoblogAgent() == Enabled.ENABLE)) {
				protocol = "secuThru";
			}
			if (systemRes != null) {
				if ((systemRes.getXoaWebEnableSecureTLS() != null)
						&& (systemRes.getXoaWebEnableSecureTLS() == Enabled.ENABLE)) {
					protocol = "https";
				}
				if (systemRes.getXoaWebPort() != null) {
					port = systemRes.getXoaWebPort().intValue();
				}
			}

			httpInfo.put(protocol, Integer.valueOf(port));

			return httpInfo;
		} catch (ConnectException e) {
			logger.warning("Connection exception while obtaining HTTP information for device: " + deviceId);
		} catch (AuthenticationException e) {
			logger.warning("Authentication exception while obtaining HTTP information for device: " + deviceId);
		}
		return null;
	}
}
