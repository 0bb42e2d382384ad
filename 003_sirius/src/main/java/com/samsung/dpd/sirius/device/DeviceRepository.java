/*
 * Declares the storage operations behind device management. They cover saving and loading devices
 * by id or host plus serial number, and filtered, sorted, paged device lists and id lists. They
 * also cover groups and their device counts, device-to-group link records, unconfigured devices,
 * per-device credentials, file-storage listings, and per-device date stamps.
 */
package com.samsung.dpd.sirius.device;

import com.samsung.dpd.sirius.device.filter.DeviceFilter;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sopapi.storage.FileInformation;

import java.util.Collection;
import java.util.List;

import org.apache.commons.httpclient.Credentials;

public interface DeviceRepository {

	/**
	 * Accepts any Object rather than a Device. The same holds for the general save(Object).
	 */
	void saveDevice(Object device);

	Device getDevice(Long deviceId);

	Device getDeviceForUpdate(Long deviceId);

	Device getDevice(String hostName, String serialNumber);
	
	Device getDeviceForUpdate(String hostName, String serialNumber);

	List<Device> getDevices(Device.State state, DeviceFilter filter,
			DeviceSorter sorter, int offset, int limit);

	/**
	 * Paging is expressed as offset and limit here, where DeviceManager uses pageSize.
	 */
	List<Device> getDevices(DeviceFilter filter,
            DeviceSorter sorter, int offset,
            int limit);
	
	List<Device> getDevices(DeviceFilter filter,
            DeviceSorter sorter, Collection<String> fields, int offset,
            int limit);

	List<Device> getDevices(DeviceFilter filter, int offset, int limit);
	
	List<Device> getDevices(int offset, int limit);

	/**
	 * Offset and limit are boxed, so callers can pass null.
	 */
	List<Long> getDeviceIds(DeviceFilter filter,
            DeviceSorter sorter, Integer offset,
            Integer limit);

	List<Device> getDevices(List<Long> deviceIds, DeviceSorter sorter);

	List<Device> getDevices(List<Long> deviceIds, DeviceSorter sorter, Collection<String> fields);

	int getDevicesTotalNumber(Device.State state, DeviceFilter filter);

	int getDevicesTotalNumber(DeviceFilter filter);

	void addGroup(Group group);

	void deleteGroup(Group group);

	Group getGroup(Long groupId);

    GroupDeviceNumber getGroupDeviceNumber(Long groupId);

    List<Group> getPredefinedGroups(String groupName);

	List<Group> getNestedGroups(Long parentGroupId);

	Group getPredefinedGroup(String path, String name);

	List<GroupDeviceNumber> getPredefinedGroupsDeviceNumber(String groupName);

	List<GroupDeviceNumber> getNestedGroupsDeviceNumbers(Long parentGroupId);

	GroupDeviceNumber getPredefinedGroupDeviceNumber(String groupName, String groupAliases);

	List<ModelGroup> getModelGroups(DeviceFilter filter);

	/**
	 * The sort field and order arrive as plain strings.
	 */
	List<FileInformation> getFileStorageFiles(Long deviceId, FileInformation.Type type, int offset, int limit, String field, String order);

	/**
	 * Stores one user name and password for every device id in the collection in a single call.
	 */
	void saveDeviceCredentials(Collection<Long> deviceIds, String userName, String password);

	/**
	 * Returns the Credentials type of the Apache Commons HttpClient library.
	 */
	Credentials getDeviceCredentials(Long deviceId);

	List<Long> getDeviceIds(DeviceFilter filter);

	List<Long> getDeviceIds(Device.State state, DeviceFilter filter);
	
	void addUnconfiguredDevice(UnconfiguredDevice device);

	/**
	 * Unconfigured devices are filtered and sorted with plain strings rather than DeviceFilter and
	 * DeviceSorter.
	 */
	List<UnconfiguredDevice> getUnconfiguredDevices(String filter, int offset, int limit, String sortField, String order);

	int getUnconfiguredDevicesTotalNumber(String filter);

	List<Long> getUnconfiguredDeviceIds(String filter);

	/**
	 * There are two lookups, one by numeric Long id and one by String deviceId, both under this
	 * name as spelled.
	 */
	UnconfiguredDevice getUnconfugredDevice(Long id);

	UnconfiguredDevice getUnconfugredDevice(String deviceId);

	List<UnconfiguredDevice> getUnconfiguredDevices(List<Long> deviceIds);

	void deleteUnconfiguredDevice(UnconfiguredDevice udevice);
	
	void save(Object entity);
	
	void evict(Object entity);
	
	/**
	 * Link records are fetched for a group and device pair, and the returned object is then passed
	 * to the matching delete method.
	 */
	DeviceAllGroup getDeviceAllGroup(Group group, Device device);
	
	void deleteDeviceAllGroup(DeviceAllGroup deviceAllGroup);
	
	DeviceGroup getDeviceGroup(Group group, Device device);
	
	void deleteDeviceGroup(DeviceGroup deviceGroup);	
	
	/**
	 * The stamp methods take only a device id, so the date written is chosen by the
	 * implementation.
	 */
	void stampLastBatchConfigDate(Long deviceId);
	
	void stampLastFirmwareUpdateDate(Long deviceId);
	
	void stampLastFileStorageDate(Long deviceId);

}
