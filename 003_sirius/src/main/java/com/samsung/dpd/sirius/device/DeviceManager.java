/*
 * Declares the operations callers use to manage devices and groups. Devices can be looked up by id
 * or by address plus serial number. They can be listed with filter, sorter and paging, added from
 * an address or a DeviceLocator, and deleted, blocked, updated or moved between groups. Four
 * listener kinds are registered and removed in matching add/remove pairs. Connection details are
 * changed through three updateDeviceLocator overloads, one per connection kind, and SNMP timeout
 * and retry count are set as plain ints.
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

/**
 * Device Manager.
 * <p/>
 * Used to manage devices.
 */
public interface DeviceManager {

	/**
	 * By given ID, retrieves device from database.
	 * @param deviceId Id of device.
	 * @return Found device or NULL if no device exists with given ID.
	 */
	Device getDevice(Long deviceId);
	/**
	 * Has the same lookup key as getDevice(Long) but is a separate entry point.
	 */
	Device getDeviceForUpdate(Long deviceId);

	Device getDevice(String address, String serialNumber);
	Device getDeviceForUpdate(String address, String serialNumber);

	/**
	 * Count comes before offset here, the reverse of the offset/pageSize order in the filtered
	 * overloads.
	 */
	List<Device> getDevices(int count, int offset);

	List<Long> getDeviceIds(DeviceFilter filter);

	/**
	 * Offset and page size are boxed Integers, so callers can pass null here, unlike the int
	 * overloads.
	 */
	List<Long> getDeviceIds(DeviceFilter filter, DeviceSorter sorter, Integer offset, Integer pageSize);

	List<Device> getDevices(DeviceFilter filter, int offset, int pageSize);

	List<Device> getDevices(DeviceFilter filter, DeviceSorter sorter, int offset, int pageSize);

	/**
	 * Takes a collection of property names in addition to filter, sorter and paging.
	 */
	List<Device> getDevices(
			DeviceFilter filter,
			DeviceSorter sorter,
			Collection<String> includeProperties,
			int offset,
			int pageSize);

	List<Device> getDevices(List<Long> ids, DeviceSorter sorter);

	int getDevicesTotalNumber(DeviceFilter filter);

	/**
	 * Declares InterruptedException, unlike the locator overload. That overload declares the SASL
	 * AuthenticationException instead.
	 */
	Device addDevice(String address) throws CommunicationException, ObjectAlreadyExistsException, DeviceBlockedException, InterruptedException;

	Device addDevice(DeviceLocator deviceLocator) throws CommunicationException, ObjectAlreadyExistsException, AuthenticationException, DeviceBlockedException;

	/**
	 * Returns an int rather than a Device. Name-resolution, authentication and connection failures
	 * are reported as separate checked exceptions.
	 */
	int addLocalDevices(String address, String userName, String password)
		throws UnknownHostException, AuthenticationException, ConnectException, DeviceBlockedException;

    Device saveDeviceDB(Device device);

	/**
	 * Each listener kind has an add method and a remove method, and a registered listener is taken
	 * out with the matching remove call.
	 */
	void addHistoryPropertyChangeListener(HistoryPropertyChangeListener listener);

	void removeHistoryPropertyChangeListener(HistoryPropertyChangeListener listener);

	void addDeviceListChangeListener(DeviceListChangeListener listener);

	void removeDeviceListChangeListener(DeviceListChangeListener listener);

	void addGroupListChangeListener(GroupListChangeListener listener);

	void removeGroupListChangeListener(GroupListChangeListener listener);

	void addGroupDevicesChangeListener(DeviceGroupsChangeListener listener);

	void removeGroupDevicesChangeListener(DeviceGroupsChangeListener listener);

	/**
	 * The parent id is a primitive long, so a parent must always be given, unlike the boxed Long
	 * ids used for devices.
	 */
	Group addGroup(String name, String description, long parentId);

	void deleteGroup(long groupId);

	void deleteDevice(Long deviceId);

	void blockDevice(Long deviceId);

	void unblockDevice(Long deviceId);

	void addDeviceToGroup(Group group, Device device);

	void removeDeviceFromGroup(Group group, Device device);

	long getLastDeviceAddedTime();

	DeviceSession getDeviceSession();

	void updateDevice(Long deviceId);

	void updateDevice(Long deviceId, Collection<String> properties, boolean ignoreOutdatedSupplies);

	/**
	 * Calculate time boundary of newly added devices.
	 * All added devices before this boundary wouldn't be counted as new.
	 * @return Last added device time.
	 */
	Date calculateNewDeviceBoundary();

	/**
	 * The SNMP overload is keyed by device id. The timeout is passed as a String.
	 */
	void updateDeviceLocator(Long deviceId, DeviceLocatorSnmp.ProtocolVersion protocol, String address, String timeout, String readCommunity, String writeCommunity);

	/**
	 * The SNMPv3 overload names its key deviceLocatorId. It takes login and context name last,
	 * after the protocols and passwords.
	 */
	void updateDeviceLocator(Long deviceLocatorId, String address, String timeout, SnmpAuthProtocol authProtocol,
             String authPassword, SnmpPrivProtocol privProtocol, String privPassword, String login, String contextName);

    /**
     * The overload that changes only address and timeout, with no protocol settings.
     */
    void updateDeviceLocator(Long deviceId, String address, String timeout);

	Group getGroup(Long groupId);
	
	/**
	 * Counts devices that match both a Device.State and a filter.
	 */
	int getDevicesTotalNumber(Device.State deviceState, DeviceFilter filter);

	/**
	 * Returns a Collection rather than a List.
	 */
	Collection<Device> getDevices(Device.State deviceState, DeviceFilter filter, DeviceSorter sorter, int offset, int pageSize);

	List<Long> getDeviceIds(Device.State state, DeviceFilter filter);

	List<ModelGroup> getModelGroups(DeviceFilter filter);
	
	Map<String, Integer> getDeviceHttpInfo(Long deviceId);
	Map<String, Integer> getAccDeviceHttpInfo(Long deviceId);

	/**
	 * Both SNMP settings are plain ints, and no unit is declared for the timeout.
	 */
	void setSnmpTimeout(int snmpTimeout);

    void setSnmpRetryCount(int snmpRetryCount);
}
