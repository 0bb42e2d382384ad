/*
 * Declares the device-management operations the application calls. They cover single-device
 * lookups by id or by host name and serial number, and filtered, sorted and paged listings. They
 * also cover adding devices by host name, locator or local account, group and listener management,
 * credential updates and SNMP tuning. SetSnmpSettings uses the last two methods to apply saved
 * timeout and retry values at run time.
 */
package com.samsung.dpd.sirius.device;

import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeListener;
import com.samsung.dpd.sirius.device.event.DeviceListChangeListener;
import com.samsung.dpd.sirius.device.event.GroupListChangeListener;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeListener;
import com.samsung.dpd.sirius.device.exception.CommunicationException;
import com.samsung.dpd.sirius.device.exception.DeviceBlockedException;
import com.samsung.dpd.sirius.device.exception.ObjectAlreadyExistsException;
import com.samsung.dpd.sirius.device.filter.DeviceFilter;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp;
import com.samsung.dpd.sopapi.device.DeviceSession;
import com.samsung.dpd.sopapi.snmp.SnmpAuthProtocol;
import com.samsung.dpd.sopapi.snmp.SnmpPrivProtocol;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.security.sasl.AuthenticationException;

public interface DeviceManager {

	Device getDevice(Long deviceId);
	
	/**
	 * The ForUpdate variants mirror the plain lookups with identical parameters, so the caller
	 * picks one by name alone.
	 */
	Device getDeviceForUpdate(Long deviceId);

	Device getDevice(String hostName, String serialNumber);

	Device getDeviceForUpdate(String hostName, String serialNumber);

	List<Device> getDevices(int offset, int limit);

	List<Long> getDeviceIds(DeviceFilter filter);

	/**
	 * Takes offset and limit as Integer, unlike the int-based getDevices overloads, so the types
	 * allow null here.
	 */
	List<Long> getDeviceIds(DeviceFilter filter, DeviceSorter sorter,
			Integer offset, Integer limit);

	List<Device> getDevices(DeviceFilter filter, int offset, int limit);
	
	 List<Device> getDevices(DeviceFilter filter,
	            DeviceSorter sorter, int offset,
	            int limit);

	 /**
	  * Adds a collection of field names on top of filter, sorter and paging.
	  */
	 List<Device> getDevices(DeviceFilter filter,
	            DeviceSorter sorter, Collection<String> fields, int offset,
	            int limit);

	List<Device> getDevices(List<Long> ids, DeviceSorter sorter);

	int getDevicesTotalNumber(DeviceFilter filter);

	/**
	 * The two addDevice overloads declare different checked exceptions: the host-name form
	 * includes InterruptedException and the locator form includes AuthenticationException. Callers
	 * must handle the set their overload declares.
	 */
	Device addDevice(String hostName) throws CommunicationException,
			ObjectAlreadyExistsException, DeviceBlockedException,
			InterruptedException;

	Device addDevice(DeviceLocator deviceLocator) throws CommunicationException,
			ObjectAlreadyExistsException, AuthenticationException,
			DeviceBlockedException;

	/**
	 * Returns an int rather than a Device, and takes an account and password like the
	 * local-credentials updateDeviceLocator overload.
	 */
	int addLocalDevices(String hostName, String account, String password)
			throws UnknownHostException, AuthenticationException,
			ConnectException, DeviceBlockedException;

	Device saveDeviceDB(Device updatedDevice);

	/**
	 * Listener registration comes in add and remove pairs for four listener types, and a caller
	 * that adds a listener must keep the reference to pass to the matching remove.
	 */
	void addHistoryPropertyChangeListener(
			HistoryPropertyChangeListener listener);

	void removeHistoryPropertyChangeListener(
			HistoryPropertyChangeListener listener);

	void addDeviceListChangeListener(DeviceListChangeListener listener);

	void removeDeviceListChangeListener(DeviceListChangeListener listener);

	void addGroupListChangeListener(GroupListChangeListener listener);

	void removeGroupListChangeListener(GroupListChangeListener listener);

	void addGroupDevicesChangeListener(DeviceGroupsChangeListener listener);

	void removeGroupDevicesChangeListener(DeviceGroupsChangeListener listener);

	Group addGroup(String groupPath, String aliases, long parentId);

	void deleteGroup(long groupId);

	void deleteDevice(Long deviceId);

	void blockDevice(Long deviceId);
	
	void unblockDevice(Long deviceId);

	void addDeviceToGroup(Group group, Device device);

	void removeDeviceFromGroup(Group group, Device device);

	long getLastDeviceAddedTime();

	DeviceSession getDeviceSession();

	void updateDevice(Long deviceId);

	/**
	 * The longer overload adds a field collection and an ignoreCooldown flag beside the device id.
	 */
	void updateDevice(Long deviceId, Collection<String> fields, boolean ignoreCooldown);

	Date calculateNewDeviceBoundary();

	/**
	 * Sets new SNMP credentials for the device.
	 */
	void updateDeviceLocator(Long deviceId, DeviceLocatorSnmp.ProtocolVersion version,
			String readCommunityName, String writeCommunityName, String userName, String password);

	/** 
	 * Sets new SNMPv3 credentials for the device.
	 */
	void updateDeviceLocator(Long deviceId, String userName, String contextName,
			SnmpAuthProtocol authProtocol, String authPassword,
			SnmpPrivProtocol privProtocol, String privPassword, 
			String hostName, String engineId);

	/** 
	 * Sets new local credentials for the device.
	 */
	void updateDeviceLocator(Long deviceId, String account, String password);

	Group getGroup(Long groupId);

	/**
	 * These three overloads take a Device.State argument ahead of the filter, and the listing
	 * variant returns a Collection rather than a List.
	 */
	int getDevicesTotalNumber(Device.State state, DeviceFilter filter);

	Collection<Device> getDevices(Device.State state, DeviceFilter filter,
			DeviceSorter sorter, int offset, int limit);

	List<Long> getDeviceIds(Device.State state, DeviceFilter filter);

	List<ModelGroup> getModelGroups(DeviceFilter filter);

	Map<String, Integer> getDeviceHttpInfo(Long deviceId);

	/**
	 * Both setters take primitive int, so callers holding Integer values, as SetSnmpSettings does,
	 * unbox them at the call, and a null fails there.
	 */
	void setSnmpTimeout(int timeout);

	void setSnmpRetryCount(int retryCount);

}
